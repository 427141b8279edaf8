// Interim (owner: net) - delete when the net area's classes land.
package com.soldetec.business.polling.manager

object PollingManager {
    @JvmStatic
    fun isPolling(): Boolean = false

    @JvmStatic
    fun isRunning(): Boolean = false

    @JvmStatic
    fun shouldSkipAd(): Boolean = false

    @JvmStatic
    fun isNewHeaderEnabled(): Boolean = false

    suspend fun poll() {}
}
