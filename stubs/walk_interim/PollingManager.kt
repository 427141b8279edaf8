// Interim (owner: net) - delete when the net area's polling/manager/PollingManager lands.
package com.soldetec.business.polling.manager

object PollingManager {
    @JvmStatic
    fun isPolling(): Boolean = false

    @JvmStatic
    fun isRunning(): Boolean = false

    @JvmStatic
    fun shouldSkipAd(): Boolean = false
}
