// Interim (owner: home) - delete when main/view/widget/BreathStepButton.java lands.
package com.soldetec.business.main.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BreathStepButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun refreshState() {}
}
