/*
 * Opens the app's notification settings page and reports whether notifications are enabled for the
 * app. A caller that opened the page from an activity can check isPushEnabled again when request
 * code 1004 comes back.
 */
package com.soldetec.business.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** The app's notification switch in the system settings. */
object PushSwitchUtils {
    /** Opens the system page; an Activity gets the result under request code 1004. */
    @JvmStatic
    fun openPushSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        // A device with no handler for this settings action throws here; the error is only
        // printed, so the call then does nothing visible.
        try {
            if (context is Activity) {
                // Only an activity can start for a result; any other context needs NEW_TASK
                // because it has no task of its own to start into.
                context.startActivityForResult(intent, 1004)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isPushEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
