/*
 * Close button that stays disabled while a CountDownTimer shows the seconds left, then shows the
 * close text and accepts clicks.
 */
package com.soldetec.business.ad.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import com.soldetec.wanduoduo.R

/** The native ad's close button: shows the seconds left, then the close mark, and only then closes. */
class CountAdCloseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null

    init {
        setText(R.string.ad_close)
    }

    fun startCountDown(seconds: Int) {
        // Cancelling the earlier countdown first means a restart never leaves two timers writing
        // the text.
        timer?.cancel()
        // Zero or negative seconds skip the countdown and allow closing at once.
        if (seconds <= 0) {
            showClose()
            return
        }
        isEnabled = false
        text = seconds.toString()
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the label never shows a second too few. For example, 2400 ms left
                // gives (2400+999)/1000 = 3.
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                showClose()
            }
        }.start()
    }

    private fun showClose() {
        isEnabled = true
        setText(R.string.ad_close)
    }

    override fun performClick(): Boolean {
        // Blocks clicks while the view is disabled, including clicks triggered from code through
        // performClick.
        return isEnabled && super.performClick()
    }

    override fun onDetachedFromWindow() {
        // Stops the timer so it no longer ticks against a view that has left the window.
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
