// Interim (owner: net; members from walk and home) - delete when the net area's polling/manager/PollingManager lands.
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
