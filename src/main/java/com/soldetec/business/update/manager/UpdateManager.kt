/*
 * Checks the update endpoint and, when the answer's data has has_update true, shows an alert
 * dialog on the activity last given to attach. The dialog's positive button opens the returned url
 * with an ACTION_VIEW intent. One shared instance from getInstance holds a weak reference to that
 * activity and to the dialog it showed. attach (or checkUpdate) must therefore run before an
 * answer arrives, and release clears both references when the screen goes away.
 */
package com.soldetec.business.update.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Asks the backend whether a newer version exists and, if so, offers it on the attached screen
 * (the download opens in the browser).
 */
class UpdateManager private constructor() {
    /**
     * Weak, so the shared singleton never keeps a finished screen alive; once it is cleared or
     * collected, show returns without doing anything.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var dialog: AlertDialog? = null

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun check() {
        request(false)
    }

    /** From the settings screen: attaches [activity] and also tells when the app is up to date. */
    fun checkUpdate(activity: Activity, from: Int) {
        attach(activity)
        request(true)
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        activityRef = null
    }

    private fun request(tellUpToDate: Boolean) {
        HttpRequest.request(ApiEndpoints.APP_UPDATE_URL, null, object : HttpCallback {
            override fun onSuccess(response: String) {
                // Unparseable JSON and a missing data object both become null, which takes the
                // same path as has_update false.
                val data = try {
                    JSONObject(response).optJSONObject("data")
                } catch (e: Exception) {
                    null
                }
                if (data != null && data.optBoolean("has_update")) {
                    show(data.optString("version"), data.optString("desc"), data.optString("url"))
                } else if (tellUpToDate) {
                    ToastUtil.show("已是最新版本")
                }
            }
        })
    }

    private fun show(version: String, desc: String, url: String) {
        val activity = activityRef?.get() ?: return
        // Skips a finishing activity and a dialog that is still showing, so two quick checks never
        // stack two dialogs.
        if (activity.isFinishing || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本 $version")
            .setMessage(desc)
            .setPositiveButton("立即更新") { _, _ ->
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
            .setNegativeButton("以后再说", null)
            .show()
    }

    companion object {
        /**
         * Created eagerly when the companion loads; every caller shares its activity reference and
         * dialog.
         */
        private val instance = UpdateManager()

        @JvmStatic
        fun getInstance(): UpdateManager = instance
    }
}
