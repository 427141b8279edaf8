package com.soldetec.common.view

import android.view.View

object ViewUtils {
    @JvmStatic
    fun setup(view: View) {}
}
