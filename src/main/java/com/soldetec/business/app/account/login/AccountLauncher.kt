package com.soldetec.business.app.account.login

import android.app.Activity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity

/** Asks for a login where a screen needs an account: logged out, the login screen opens. */
object AccountLauncher {
    @JvmStatic
    fun login(activity: Activity?) {
        if (activity != null && !UserSession.isLoggedIn()) {
            LoginActivity.start(activity)
        }
    }
}
