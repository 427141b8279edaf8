/*
 * Opens LoginActivity only when UserSession reports no login, so a logged-in user gets no action.
 * With REORDER_TO_FRONT, a login screen already in the task is brought forward instead of a second
 * one being stacked on top.
 */
package com.soldetec.business.app.account.login

import android.content.Context
import android.content.Intent
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.lib.common.utils.ActivityUtils

/**
 * Asks for a login where a screen needs an account: logged out, the login screen opens, or comes to
 * the front when the task already holds one.
 */
object AccountLauncher {
    @JvmStatic
    fun login(context: Context?) {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startActivity(context, LoginActivity::class.java, flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }
}
