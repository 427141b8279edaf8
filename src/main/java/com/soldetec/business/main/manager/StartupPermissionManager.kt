/*
 * checkPermissions requests any missing permission at most once, as long as the stored flag
 * remains. It then calls the callback straight away, without waiting for the user's answer. check
 * reports whether everything is granted.
 */
package com.soldetec.business.main.manager

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.permission.PermissionUtil

/** Asks once for the runtime permissions the app needs at start (step counting), then goes on. */
object StartupPermissionManager {
    private const val KEY_ASKED = "key_startup_permission_asked"

    fun interface StartupCallback {
        fun onStartupComplete()
    }

    @JvmStatic
    fun checkPermissions(activity: Activity, onChecked: StartupCallback) {
        val missing = missing(activity)
        if (missing.isNotEmpty() && !PrefsStore.getBoolean(KEY_ASKED, false)) {
            // The flag is written before the request, so a denial or an interrupted dialog still
            // counts as asked.
            PrefsStore.putBoolean(KEY_ASKED, true)
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1000)
        }
        onChecked.onStartupComplete()
    }

    /** Whether the start-up permissions are all granted. */
    @JvmStatic
    fun check(activity: Activity): Boolean = missing(activity).isEmpty()

    private fun missing(activity: Activity): List<String> {
        // Below API 29 activity recognition needs no runtime grant. The list is then empty, and
        // both functions treat everything as granted.
        val needed = if (Build.VERSION.SDK_INT >= 29) arrayOf(Manifest.permission.ACTIVITY_RECOGNITION) else emptyArray()
        return needed.filter { !PermissionUtil.hasPermission(activity, it) }
    }
}
