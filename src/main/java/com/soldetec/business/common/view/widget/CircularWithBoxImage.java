/*
 * Clips an image view's drawing to an oval outline taken from the view's own bounds.
 */
package com.soldetec.business.common.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** A round (clipped) image, used for avatars. */
public class CircularWithBoxImage extends AppCompatImageView {
    public CircularWithBoxImage(Context context) {
        this(context, null);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval fills the whole view: a square view gives a circle, and a 100×60 view
                // gives an ellipse 100 wide and 60 tall.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
