/*
 * Starts an endless bob on TRANSLATION_Y: each 1000 ms cycle rises 4 dp and settles back to 0. The
 * animator is returned so the caller can cancel it, since it never stops by itself.
 */
package com.soldetec.business.taskcenter.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.soldetec.business.utils.DensityUtils;

/**
 * The bobbing of the "+coins" bubbles over sign-in items: up and down again, over and over.
 */
public class ToastAnimator {

    public static ObjectAnimator startAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(4), 0);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
