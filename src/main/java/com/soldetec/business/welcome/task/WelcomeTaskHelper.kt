/*
 * A process-wide flag lets the start-up work run once; later welcome screens in the same process
 * skip it.
 */
package com.soldetec.business.welcome.task

import android.content.Context
import com.soldetec.business.app.user.UserSession

/** Start-up tasks of a cold start, run once per process after the permission check. */
object WelcomeTaskHelper {
    private var done = false

    @JvmStatic
    fun initTasks(context: Context) {
        if (done) return
        // The flag is set before the work runs, so even a call whose work throws is not repeated.
        done = true
        // Every request carries the device id: make it before the first one.
        UserSession.getDeviceId()
    }
}
