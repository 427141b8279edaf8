/*
 * Builds animators that move scaleX and scaleY together. scale starts and returns a repeating one
 * that stops when the view detaches; createPulseAnimator returns an unstarted one shaped by a
 * cycle interpolator.
 */
package com.soldetec.common.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.CycleInterpolator

object AnimUtils {
    /** Scales [view] through [scales] every [duration] ms, over and over, until the view leaves the window. */
    @JvmStatic
    fun scale(view: View?, duration: Int, vararg scales: Float): ObjectAnimator? {
        // A null view gives a null animator, so callers must allow for null.
        view ?: return null
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, *scales),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, *scales)
        ).apply {
            this.duration = duration.toLong()
            repeatCount = ValueAnimator.INFINITE
        }
        // Detaching cancels for good, because the attach callback does nothing: a view shown again
        // stays still. Each call also adds one more listener to the view.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                animator.cancel()
            }
        })
        animator.start()
        return animator
    }

    /** A pulse of [view]'s scale between [from] and [to], [cycles] times in [duration] ms; the caller starts it. */
    @JvmStatic
    fun createPulseAnimator(view: View, from: Float, to: Float, cycles: Float, duration: Long): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)
        ).apply {
            this.duration = duration
            // The interpolator follows a sine, so the scale also swings below from. For example,
            // from 1, to 1.1 and cycles 2 goes 1, 1.1, 0.9, 1 twice and ends at 1.
            interpolator = CycleInterpolator(cycles)
        }
}
