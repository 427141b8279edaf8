/*
 * A one-way flag that stays true once set; because it is volatile, a write on one thread is seen
 * by every other thread.
 */
package com.soldetec.business.app.data

/** Whether the app's start-up (MainApplication.onCreate) has run. */
object AppStatus {
    @Volatile
    private var ready = false

    @JvmStatic
    fun isReady(): Boolean = ready

    @JvmStatic
    fun setReady() {
        ready = true
    }
}
