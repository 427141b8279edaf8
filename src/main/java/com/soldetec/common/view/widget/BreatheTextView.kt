package com.soldetec.common.view.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A button text that slowly grows and shrinks ("breathes") to draw the eye, while attached. */
class BreatheTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null

    fun startBreathing() {
        animator?.cancel()
        animator = breathe(this)
    }

    fun stopBreathing() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBreathing()
    }
}

/** Starts the endless slow grow-and-shrink of [view] that the breathing views share. */
internal fun breathe(view: View): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
    view,
    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f)
).apply {
    duration = 1200
    repeatCount = ValueAnimator.INFINITE
    start()
}
