/*
 * One process-wide throttle: every caller shares lastClickTime, so a tap on one button blocks taps
 * on any other for 500 ms.
 */
package com.soldetec.lib.common.utils

/**
 * App-wide guard against repeated taps: a click is let through (true) only when the last one let
 * through is at least [INTERVAL] ms ago.
 */
object ClickUtils {
    private const val INTERVAL = 500L
    private var lastClickTime = 0L

    @JvmStatic
    @Synchronized
    fun canClick(): Boolean {
        val now = System.currentTimeMillis()
        // A rejected tap does not move the window, so taps at 0, 300 and 600 ms pass, fail and
        // pass.
        if (now - lastClickTime < INTERVAL) return false
        lastClickTime = now
        return true
    }
}
