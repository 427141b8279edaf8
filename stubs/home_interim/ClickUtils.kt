// Interim (owner: net) - delete when common/utils/ClickUtils.kt lands.
package com.soldetec.common.utils

import android.view.View

fun <T : View> T.clickWithTrigger(time: Long = 500, block: (T) -> Unit) {
    setOnClickListener { block(this) }
}
