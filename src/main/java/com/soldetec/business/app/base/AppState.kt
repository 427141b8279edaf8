/*
 * Lets code follow activity lifecycle steps through two small listener interfaces instead of the
 * full platform callback set, and answers whether the app is in the foreground. Each register call
 * wraps the listener in a Callbacks adapter that forwards only the steps its interface has. The
 * adapter is kept in a map keyed by the listener and handed to ActivityTracker. unregister finds
 * the adapter by that same listener, because ActivityTracker only ever sees the adapters.
 */
package com.soldetec.business.app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.soldetec.business.app.lifecycle.ActivityTracker

/** Foreground state and activity lifecycle listeners, backed by [ActivityTracker]. */
object AppState {
    interface ActivityLifecycleListener {
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
    }

    interface FullActivityLifecycleListener {
        fun onActivityCreated(activity: Activity?)
        fun onActivityStarted(activity: Activity?)
        fun onActivityResumed(activity: Activity?)
        fun onActivityPaused(activity: Activity?)
        fun onActivityDestroyed(activity: Activity?)
    }

    /**
     * Keyed by the caller's own listener object. A second register of the same listener therefore
     * adds nothing, and unregister never needs the adapter itself.
     */
    private val adapters = HashMap<Any, Application.ActivityLifecycleCallbacks>()

    @JvmStatic
    fun isForeground(): Boolean = ActivityTracker.isForeground()

    @JvmStatic
    fun register(listener: ActivityLifecycleListener) = add(listener, object : Callbacks() {
        override fun onActivityResumed(activity: Activity) = listener.onActivityResumed(activity)
        override fun onActivityPaused(activity: Activity) = listener.onActivityPaused(activity)
    })

    @JvmStatic
    fun register(listener: FullActivityLifecycleListener) = add(listener, object : Callbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
            listener.onActivityCreated(activity)
        override fun onActivityStarted(activity: Activity) = listener.onActivityStarted(activity)
        override fun onActivityResumed(activity: Activity) = listener.onActivityResumed(activity)
        override fun onActivityPaused(activity: Activity) = listener.onActivityPaused(activity)
        override fun onActivityDestroyed(activity: Activity) = listener.onActivityDestroyed(activity)
    })

    @JvmStatic
    fun unregister(listener: Any) {
        // An unknown or already removed listener finds no adapter, so the tracker is left
        // untouched.
        adapters.remove(listener)?.let { ActivityTracker.removeListener(it) }
    }

    private fun add(listener: Any, callbacks: Application.ActivityLifecycleCallbacks) {
        if (adapters.containsKey(listener)) return
        adapters[listener] = callbacks
        ActivityTracker.addListener(callbacks)
    }

    /**
     * Every step is a no-op here, so each adapter overrides only the steps its interface forwards.
     * Stopped and save-state never reach the wrapped listener.
     */
    private open class Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
