package com.soldetec.business.main.manager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.soldetec.business.common.storage.prefs.PrefsStore

/** Asks once for the runtime permissions the app needs at start (step counting), then goes on. */
object StartupPermissionManager {
    private const val KEY_ASKED = "key_startup_permission_asked"

    @JvmStatic
    fun checkPermissions(activity: Activity, onChecked: () -> Unit) {
        val needed = if (Build.VERSION.SDK_INT >= 29) arrayOf(Manifest.permission.ACTIVITY_RECOGNITION) else emptyArray()
        val missing = needed.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty() && !PrefsStore.getBoolean(KEY_ASKED, false)) {
            PrefsStore.putBoolean(KEY_ASKED, true)
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1000)
        }
        onChecked()
    }
}
