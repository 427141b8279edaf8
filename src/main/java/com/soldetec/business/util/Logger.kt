/*
 * Writes debug-level log lines and turns a null message into an empty one.
 */
package com.soldetec.business.util

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }
}
