package com.soldetec.lib.common.utils

import android.app.Activity

/** Status bar look. */
object StatusBarUtils {
    /** Light mode: dark text on a light status bar. */
    @JvmStatic
    fun setLightMode(activity: Activity?, light: Boolean) = ScreenUtils.setStatusBarTextColor(activity, light)
}
