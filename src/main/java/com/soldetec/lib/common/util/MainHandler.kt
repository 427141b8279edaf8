/*
 * Holds one Handler on the main looper, created on first use; both getters return that same
 * instance.
 */
package com.soldetec.lib.common.util

import android.os.Handler
import android.os.Looper

/** The main thread's Handler. */
object MainHandler {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getHandler(): Handler = mainHandler

    @JvmStatic
    fun get(): Handler = mainHandler
}
