/*
 * A shared singleton that opens PhoneLoginActivity with no extras. Because no "login_from" target
 * is passed, the screen starts the same way as a plain phone login.
 */
package com.soldetec.business.login.manager

import android.content.Context
import com.soldetec.business.login.view.activity.PhoneLoginActivity

/** Opens the phone screen to bind a number to the signed-in account. */
class PhoneBindLauncher private constructor() {
    companion object {
        private val instance = PhoneBindLauncher()

        @JvmStatic
        fun getInstance(context: Context?): PhoneBindLauncher = instance
    }

    fun launch(context: Context) {
        PhoneLoginActivity.start(context)
    }
}
