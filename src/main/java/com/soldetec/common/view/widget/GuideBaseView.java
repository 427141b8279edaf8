package com.soldetec.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Base of the guide overlays: a full-screen view with a dimmed background that takes every touch. */
public class GuideBaseView extends View {
    public GuideBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0x99000000);
        setClickable(true);
    }
}
