package com.soldetec.business.app.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity

/**
 * Asks for a login where a screen needs an account: logged out, the login screen opens, or comes to
 * the front when the task already holds one.
 */
object AccountLauncher {
    @JvmStatic
    fun login(context: Context?) {
        if (context != null && !UserSession.isLoggedIn()) {
            val intent = Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
