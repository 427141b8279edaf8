/*
 * Starts scale and rotation animators on a view right away. animate runs once and leaves the last
 * keyframe's scale applied; animateLight spins the view until it leaves the window.
 */
package com.soldetec.common.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

object ViewAnimator {
    /** Scales [view] through the keyframe [scales] once, over [duration] ms after [delay] ms. */
    @JvmStatic
    fun animate(view: View, duration: Int, delay: Int, scales: FloatArray) {
        // Keyframes are spaced evenly. For example, scales 0, 1.2, 1 with duration 300 and delay
        // 100 wait 100 ms, reach 1.2 at the midpoint and end at 1.
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, *scales),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, *scales)
        ).apply {
            this.duration = duration.toLong()
            startDelay = delay.toLong()
            start()
        }
    }

    /** Turns the light behind a reward slowly round, for as long as it is on screen. */
    @JvmStatic
    fun animateLight(view: ImageView?) {
        view ?: return
        val animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
            duration = 6000
            repeatCount = ValueAnimator.INFINITE
            // Linear timing keeps the speed even, so there is no pause where one 6000 ms turn
            // meets the next.
            interpolator = LinearInterpolator()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                animator.cancel()
            }
        })
        animator.start()
    }
}
