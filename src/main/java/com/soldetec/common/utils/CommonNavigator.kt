/*
 * Every opener funnels into openUrl, which hands a non-null context and a non-empty address to
 * H5Launcher and otherwise does nothing. Fixed pages are HOST plus a path, so they follow whatever
 * host ApiEndpoints provides. openMain alone starts an activity directly, MainActivity.
 */
package com.soldetec.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.main.view.activity.MainActivity
import com.soldetec.business.nativeh5.launcher.H5Launcher

/** Opens the app's pages by address. */
object CommonNavigator {
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (context != null && !url.isNullOrEmpty()) H5Launcher.launch(context, url)
    }

    /** The cash (withdraw) page. */
    @JvmStatic
    fun openCash(context: Context?) = openUrl(context, ApiEndpoints.HOST + "/h5/cash.html")

    /** A tile's jump: "h5_jump" opens [url]; the native QA jump opens the QA task page. */
    @JvmStatic
    fun navigate(context: Context?, jumpType: String?, url: String?) {
        // Any other jump type, null included, matches no branch and opens nothing.
        when (jumpType) {
            "h5_jump" -> openUrl(context, url)
            "native_jump_home_qa" -> openUrl(context, ApiEndpoints.QA_TASK_URL)
        }
    }

    /** Back to the main screen (single task: the one already open comes to the front). */
    @JvmStatic
    fun openMain(context: Context?) {
        context ?: return
        val intent = Intent(context, MainActivity::class.java)
        // Starting an activity from a non-Activity context requires NEW_TASK; an Activity keeps
        // the new screen in its own task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * This opener and the ones below pass their activity on as a plain Context, so a null activity
     * opens nothing.
     */
    @JvmStatic
    fun openGuide(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/guide.html")

    @JvmStatic
    fun openLevel(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/level.html")

    @JvmStatic
    fun openPrize(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/prize.html")

    @JvmStatic
    fun openInvite(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/invite.html")

    /** The task centre's task 11 page. */
    @JvmStatic
    fun openTask11Page(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/task_11.html")

    /** The task centre's task 5 page. */
    @JvmStatic
    fun openTask5Page(activity: Activity?) = openUrl(activity, ApiEndpoints.HOST + "/h5/task_5.html")
}
