package com.soldetec.common.utils

import android.view.View
import com.soldetec.lib.common.utils.ClickUtils

/** A click listener that lets repeated taps within the click guard's window through once. */
fun View.click(block: (View) -> Unit) {
    setOnClickListener { if (ClickUtils.canClick()) block(it) }
}
