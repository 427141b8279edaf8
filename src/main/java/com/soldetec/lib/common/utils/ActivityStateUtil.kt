/*
 * Null-safe checks on an Activity's lifecycle state. A null activity counts as destroyed,
 * finishing and invalid alike, so callers can stop before touching any UI.
 */
package com.soldetec.lib.common.utils

import android.app.Activity

/** Whether an Activity can still show things. */
object ActivityStateUtil {
    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    @JvmStatic
    fun isFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing

    /** Gone, finishing or destroyed. */
    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed
}
