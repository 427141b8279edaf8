package com.soldetec.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldetec.wanduoduo.R;

/** The screens' title bar: a back button on the left, the title, and an optional right button. */
public class TitleBar extends RelativeLayout {
    public interface TitleBarLeftClickListener {
        void onLeftClick();
    }

    private final TextView titleView;
    private final View leftButton;
    private final View rightButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        titleView = findViewById(R.id.title_bar_title);
        leftButton = findViewById(R.id.title_bar_left);
        rightButton = findViewById(R.id.title_bar_right);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setLeftBtnOnClickListener(final TitleBarLeftClickListener listener) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
    }

    /** The title's colour, as a colour resource. */
    public void setContentTitleTextColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Plain bar: no background and no right button. */
    public void setDefaultStyle() {
        setBackgroundColor(0);
        setRightBtnVisible(false);
    }

    public void setLeftImgBtnImg(int resId) {
        if (leftButton instanceof ImageView) {
            ((ImageView) leftButton).setImageResource(resId);
        }
    }

    public void setRightBtnVisible(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
