/*
 * A centred text view that keeps the bubble bean it displays and shows that bean's got_num with a
 * steps suffix, or empty text for a null bean. The same bean can be read back later.
 */
package com.soldetec.business.stepexchange.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.soldetec.business.stepexchange.bean.StepBubbleBean

/** A step bubble of the exchange page, showing the steps it holds. */
class StepBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var bean: StepBubbleBean? = null

    init {
        gravity = Gravity.CENTER
    }

    fun setStepBubbleBean(bean: StepBubbleBean?) {
        this.bean = bean
        text = bean?.let { "${it.got_num}步" } ?: ""
    }

    fun getStepBubbleBean(): StepBubbleBean? = bean
}
