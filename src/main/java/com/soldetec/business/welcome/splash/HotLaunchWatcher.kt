/*
 * Tracks one flag. The flag is set when an activity stops while ActivityTracker reports nothing in
 * the foreground, and it is cleared by the next activity start, which then opens HotSplashActivity
 * on top of that activity. register hands this object to ActivityTracker.
 */
package com.soldetec.business.welcome.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.soldetec.business.app.lifecycle.ActivityTracker

/** Starts the hot-launch splash when the app comes back to the foreground after being in the background. */
object HotLaunchWatcher : Application.ActivityLifecycleCallbacks {
    private var wasInBackground = false

    @JvmStatic
    fun register() {
        ActivityTracker.addListener(this)
    }

    override fun onActivityStopped(activity: Activity) {
        if (!ActivityTracker.isForeground()) {
            wasInBackground = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!wasInBackground) return
        wasInBackground = false
        val name = activity.javaClass.simpleName
        // The splash and welcome screens are skipped by simple class name, so the splash never
        // opens itself. The flag is already cleared, so no later start retries.
        if (name == "HotSplashActivity" || name == "WelcomeActivity") return
        activity.startActivity(Intent().setClassName(activity, "com.soldetec.business.welcome.HotSplashActivity"))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
