package com.soldetec.business.analytics.tracker

import com.soldetec.business.util.Logger

/** Page and click analytics events. */
object AnalyticsTracker {
    @JvmStatic
    fun track(eventId: String?, type: String?, action: String?) {
        Logger.log("AnalyticsTracker", "$eventId $type $action")
    }

    @JvmStatic
    fun trackEvent(eventId: String?, type: String?, action: String?) = track(eventId, type, action)
}
