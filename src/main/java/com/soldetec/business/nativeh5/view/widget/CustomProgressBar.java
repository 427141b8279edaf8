/*
 * Uses the platform's horizontal progress style with a maximum of 100, so the 0 to 100 progress
 * that a web view reports fills the bar directly.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar (page loading, splash). */
public class CustomProgressBar extends ProgressBar {
    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
