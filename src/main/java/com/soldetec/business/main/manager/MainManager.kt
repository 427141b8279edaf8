/*
 * A singleton that guards work against dead activities. runOnActivity drops the block when the
 * activity is finishing or destroyed. judgeStepCoin uses it to branch on the login state on the UI
 * thread.
 */
package com.soldetec.business.main.manager

import android.app.Activity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity

/** Main-screen helpers shared by the walk widgets. */
class MainManager private constructor() {

    interface StepCoinCallback {
        fun judgeComplete()
    }

    /** Step coins need a login: a logged-in user goes on to [callback], anyone else to the login screen. */
    fun judgeStepCoin(activity: Activity, callback: StepCoinCallback) {
        runOnActivity(activity) {
            if (UserSession.isLoggedIn()) {
                callback.judgeComplete()
            } else {
                LoginActivity.start(activity)
            }
        }
    }

    /** Runs [block] on the UI thread while [activity] is alive. */
    fun runOnActivity(activity: Activity, block: () -> Unit) {
        // The check runs once, on the calling thread, before the block is posted.
        if (activity.isFinishing || activity.isDestroyed) return
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(block)
    }

    companion object {
        private val instance = MainManager()

        @JvmStatic
        fun getInstance(): MainManager = instance
    }
}
