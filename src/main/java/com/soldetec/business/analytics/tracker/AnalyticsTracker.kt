package com.soldetec.business.analytics.tracker

import com.soldetec.business.activitylog.ActivityReporter

/** Page and click analytics events. */
object AnalyticsTracker {
    /** An event without a material (event id, "entry"/"page", "show"/"click"): to the activity log. */
    @JvmStatic
    fun track(eventId: String?, type: String?, action: String?) =
        ActivityReporter.reportActivity(eventId, type.orEmpty(), "", action.orEmpty())

    /** An activity entry/page event (entry id, "entry"/"page", material id, "show"/"click"): to the activity log. */
    @JvmStatic
    fun track(entryId: String?, entryType: String, materialId: String?, type: String) =
        ActivityReporter.reportActivity(entryId, entryType, materialId, type)
}
