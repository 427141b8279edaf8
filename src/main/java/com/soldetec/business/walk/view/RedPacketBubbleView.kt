/*
 * bind turns the bean's countdown seconds into milliseconds and runs a one-second CountDownTimer
 * that writes the seconds left, then the claim text at zero. remaining always holds the time left,
 * so release stops the timer without losing it, and resume starts a new timer from that point.
 * Taps reach the listener in every state; the view never checks whether the countdown has
 * finished.
 */
package com.soldetec.business.walk.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean

/** The cash red packet bubble of the walk card: it counts down to the packet and is tapped to open it. */
class RedPacketBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface RedPacketBubbleListener {
        fun onBubbleClicked(view: View)
        fun onBubbleDismissed(view: View)
    }

    private var listener: RedPacketBubbleListener? = null
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds left; 0 or below means the claim text is showing.
     */
    private var remaining = 0L

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            listener?.onBubbleClicked(it)
        }
    }

    fun setOnBubbleClickListener(listener: RedPacketBubbleListener?) {
        this.listener = listener
    }

    fun bind(bean: RedPacketBubbleBean) {
        visibility = View.VISIBLE
        // A countdown of 5 gives 5000 ms; 0 or a negative value shows the claim text at once
        // without starting a timer.
        remaining = bean.countdown * 1000L
        resume()
    }

    /** Restarts the countdown where it stopped. */
    fun resume() {
        // Cancels any running timer first, so a second bind or resume never leaves two timers
        // writing the text.
        timer?.cancel()
        if (remaining <= 0) {
            text = "领红包"
            return
        }
        timer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Stored on each tick so that release and resume continue from the last second
                // shown.
                remaining = millisUntilFinished
                text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                remaining = 0
                text = "领红包"
            }
        }.start()
    }

    fun release() {
        timer?.cancel()
        timer = null
    }
}
