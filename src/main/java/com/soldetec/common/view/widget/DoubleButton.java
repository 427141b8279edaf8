/*
 * A button with a multiplier badge beside it, styled from the DoubleButton XML attributes read in
 * the constructor and applied once after the layout is inflated. The badge shows x2 unless
 * setMultiple is called again, and a ShimmerAnimator runs on the button while the view is
 * attached.
 */
package com.soldetec.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.shadow.branch.anim.ShimmerAnimator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetec.wanduoduo.R;

/**
 * 带倍数角标的按钮
 */
public class DoubleButton extends FrameLayout {

    private TextView buttonView;
    private TextView iconView;

    private ShimmerAnimator shimmer;

    private String btnText;
    private int btnTextColor;


    private Drawable btnBackground;
    private Drawable iconDrawable;

    private float btnTextSize;

    public DoubleButton(Context context) {
        this(context, null);
    }

    public DoubleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read into fields first and applied only after initViews has found the
        // child views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleButton);
        btnText = typedArray.getString(R.styleable.DoubleButton_dbText);
        // A color of 0 and a size of 0 count as unset, because the setters skip them and leave the
        // layout's own values.
        btnTextColor = typedArray.getColor(R.styleable.DoubleButton_dbTextColor, 0);
        btnBackground = typedArray.getDrawable(R.styleable.DoubleButton_dbBackground);
        iconDrawable = typedArray.getDrawable(R.styleable.DoubleButton_dbIcon);
        // getDimension returns pixels, which is why setBtnTextSize uses COMPLEX_UNIT_PX instead of
        // sp.
        btnTextSize = typedArray.getDimension(R.styleable.DoubleButton_dbTextSize, 0);
        typedArray.recycle();
        initViews(context);
        applyAttributes(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_double_button, this, true);
        buttonView = view.findViewById(R.id.doubleview_btn);
        iconView = view.findViewById(R.id.doubleview_icon);
    }

    private void applyAttributes(Context context) {
        setBtnTextColor(btnTextColor);
        setBtnText(btnText);
        setBtnBackground(btnBackground);
        setBtnTextSize(btnTextSize);
        setMultiple(2);
        if (iconDrawable != null) {
            iconView.setBackground(iconDrawable);
        }
    }


    /**
     * 设置数字，如2倍领取
     *
     * @param number
     */
    public void setMultiple(int number) {
        // Example: 3 becomes x3倍 with the 3 enlarged by the big tag; numbers below 1 hide the
        // badge instead.
        if (number >= 1) {
            Spanned multipleText = Html.fromHtml("x<big>" + number + "</big>倍");
            iconView.setText(multipleText);
        } else {
            iconView.setVisibility(INVISIBLE);
        }

    }

    /**
     * 设置数字，如2倍领取
     *
     * @param number
     */
    public void setMultiple(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Unlike the int version there is no x prefix, so "1.5" shows as 1.5倍; an empty or
            // null string hides the badge.
            Spanned multipleText = Html.fromHtml("<big>" + number + "</big>倍");
            iconView.setText(multipleText);
        } else {
            iconView.setVisibility(INVISIBLE);
        }
    }


    /**
     * These setters ignore empty, zero or null values, keeping whatever the layout defines.
     */
    public void setBtnText(String str) {
        if (!TextUtils.isEmpty(str)) {
            buttonView.setText(str);
        }
    }

    public void setBtnTextColor(int color) {
        if (color != 0) {
            buttonView.setTextColor(color);
        }
    }

    public void setBtnTextSize(float size) {
        if (size != 0) {
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setBtnBackground(Drawable drawable) {
        if (drawable != null) {
            buttonView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shimmer started in onAttachedToWindow.
        if (shimmer != null) {
            shimmer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shimmer starts only if the view is visible at attach time; becoming visible later does
        // not start it.
        if (getVisibility() == VISIBLE) {
            shimmer = new ShimmerAnimator();
            shimmer.start(buttonView);
        }
    }

}
