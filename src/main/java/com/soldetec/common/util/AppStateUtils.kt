/*
 * Delegates wholly to ActivityTracker, passing its current top activity as the one to leave out.
 */
package com.soldetec.common.util

import com.soldetec.business.app.lifecycle.ActivityTracker

object AppStateUtils {
    /** Whether an activity other than the one now being created is alive. */
    @JvmStatic
    fun hasAliveActivity(): Boolean {
        return ActivityTracker.hasAliveActivity(ActivityTracker.getTopActivity())
    }
}
