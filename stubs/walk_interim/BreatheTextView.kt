// Interim (owner: sign) - delete when common/view/widget/BreatheTextView.kt lands.
package com.soldetec.common.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class BreatheTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun startBreathing() {}
    fun stopBreathing() {}
}
