/*
 * Builds a centred white label on a fixed background colour in code, and pulses it with a scale
 * animation between onPagerVisible and onPagerHidden.
 */
package com.soldetec.business.main.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView
import com.soldetec.business.utils.DensityUtils
import com.soldetec.wanduoduo.R

/** The home screen's entry to the video-cash task; it pulses while its page is shown. */
class HomeMoveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setText(R.string.home_move_entry)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FFFF6A1A"))
        gravity = Gravity.CENTER
        // Vertical padding is half the horizontal by integer division: when dp2px(10) returns 30,
        // top and bottom get 15; 31 would also give 15.
        val pad = DensityUtils.dp2px(10)
        setPadding(pad, pad / 2, pad, pad / 2)
    }

    fun onPagerVisible() {
        // Grows to 108% about its centre over 600 ms, then shrinks back, repeating until
        // onPagerHidden clears it; a second call replaces the running animation.
        startAnimation(ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun onPagerHidden() {
        clearAnimation()
    }
}
