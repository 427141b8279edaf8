package com.soldetec.business.main.manager

import android.app.Activity

/** Home-screen helpers shared by the walk screens. */
class MainManager private constructor() {

    /** Runs [block] on the main thread while [activity] is alive; a finishing activity drops it. */
    fun runOnActivity(activity: Activity, block: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread(block)
    }

    companion object {
        private val instance = MainManager()

        @JvmStatic
        fun getInstance(): MainManager = instance
    }
}
