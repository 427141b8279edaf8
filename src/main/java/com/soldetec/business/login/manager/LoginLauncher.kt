/*
 * A thin singleton entry point: launch passes the context and the bundle, unchanged and possibly
 * null, to LoginActivity.start.
 */
package com.soldetec.business.login.manager

import android.content.Context
import android.os.Bundle
import com.soldetec.business.login.view.activity.LoginActivity

/** Opens the login screen with the post-login target in [bundle] ("login_from", "url"). */
class LoginLauncher private constructor() {
    companion object {
        private val instance = LoginLauncher()

        @JvmStatic
        fun getInstance(context: Context?): LoginLauncher = instance
    }

    fun launch(context: Context, bundle: Bundle?) {
        LoginActivity.start(context, bundle)
    }
}
