/*
 * The card passes each bubble its data through setDataCheckToShow. Data that may not be shown
 * hides the view and tells the listener at once. Data that may be shown sets the coin text and
 * makes the view visible after data.delay milliseconds. A tap hides the bubble before reporting
 * it, and data keeps the last value passed, null included.
 */
package com.soldetec.business.walk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.soldetec.business.walk.view.bean.BubbleData
import com.soldetec.common.view.widget.bubble.BubbleDismissListener

/**
 * A luck bubble of the walk card showing its coins. It shows only data that may be shown (displayed
 * by the backend, or a guest's default bubble), after the data's delay; a tap dismisses it.
 */
class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var listener: BubbleDismissListener? = null
    var data: BubbleData? = null
        private set

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            visibility = View.GONE
            listener?.onBubbleClickDismiss(it)
        }
    }

    fun setOnBubbleClickDismissListener(listener: BubbleDismissListener?) {
        this.listener = listener
    }

    fun setDataCheckToShow(data: BubbleData?) {
        this.data = data
        // Hidden when the data is null or when neither isDisplay nor isCanShow holds;
        // onBubbleHidden fires only on this path.
        if (data == null || !(data.isDisplay || data.isCanShow)) {
            visibility = View.GONE
            listener?.onBubbleHidden()
            return
        }
        // A coin count of 0 or below shows "?" instead of a number.
        text = if (data.coin > 0) data.coin.toString() else "?"
        postDelayed({ visibility = View.VISIBLE }, data.delay.toLong())
    }
}
