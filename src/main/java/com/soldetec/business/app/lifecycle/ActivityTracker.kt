/*
 * Fed by the platform's activity lifecycle callbacks. It keeps a list of live activities in
 * creation order, a count of started ones and the last resumed one, then forwards each step to its
 * listeners, such as the adapters AppState adds. Foreground means the started count is above zero.
 * getTopActivity takes the last activity that is not finishing. For example, with [A, B] and B
 * finishing it gives A, and only when all are finishing does it fall back to the last one.
 * onAppCreated clears all of this state, so it belongs before the first activity is created.
 */
package com.soldetec.business.app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the live activities of the app (in start order) and which are started, and hands every
 * lifecycle step on to the registered listeners.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private val alive = CopyOnWriteArrayList<Activity>()
    /**
     * Started minus stopped. When screen A opens B, B's start (count 2) comes before A's stop
     * (count 1), so the app stays in the foreground across the switch.
     */
    private var started = 0
    private var resumed: Activity? = null
    /**
     * Copy-on-write, so a listener may add or remove listeners while a step is being forwarded;
     * the loop keeps going over the old snapshot.
     */
    private val listeners = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    /** A new process (Application) starts with no activity. */
    @JvmStatic
    fun onAppCreated() {
        alive.clear()
        started = 0
        resumed = null
    }

    @JvmStatic
    fun addListener(listener: Application.ActivityLifecycleCallbacks) {
        // The same callbacks are never added twice, so no listener receives one step twice.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Application.ActivityLifecycleCallbacks) {
        listeners.remove(listener)
    }

    /** The activity on top of the app's stack, or null when none is alive. */
    @JvmStatic
    fun getTopActivity(): Activity? = alive.lastOrNull { !it.isFinishing } ?: alive.lastOrNull()

    /** The resumed activity, else the top one. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = resumed ?: getTopActivity()

    @JvmStatic
    fun isForeground(): Boolean = started > 0

    /**
     * The context is not used; the answer is always the same as isForeground.
     */
    @JvmStatic
    fun isAppForeground(context: Context?): Boolean = isForeground()

    /** Whether an activity other than [except] is alive and not finishing. */
    @JvmStatic
    @JvmOverloads
    fun hasAliveActivity(except: Activity? = null): Boolean =
        alive.any { it !== except && !it.isFinishing }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        alive.add(activity)
        listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        listeners.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared only when the paused activity is the one recorded, so a late pause of another
        // activity does not wipe the current one.
        if (resumed === activity) resumed = null
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped at zero, so an unmatched stop cannot leave later starts reading as background.
        if (started > 0) started--
        listeners.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        alive.remove(activity)
        listeners.forEach { it.onActivityDestroyed(activity) }
    }
}
