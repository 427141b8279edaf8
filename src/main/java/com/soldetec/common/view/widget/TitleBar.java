package com.soldetec.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A screen's title bar: a back button on the left, the title, and an optional right button. */
public class TitleBar extends LinearLayout {

    public interface TitleBarLeftClickListener {
        void onLeftClick();
    }

    private final TextView leftBtn;
    private final TextView titleView;
    private final TextView rightBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = new TextView(context);
        leftBtn.setText("<");
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        leftBtn.setPadding(30, 20, 30, 20);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        rightBtn = new TextView(context);
        rightBtn.setPadding(30, 20, 30, 20);
        addView(leftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitelText(String title) {
        titleView.setText(title);
    }

    public void setContentTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftBtnOnClickListener(final TitleBarLeftClickListener listener) {
        leftBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
    }

    public void setLeftVisible(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightBtnVisible(boolean visible) {
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }
}
