// Interim (owner: login) - delete when the login area's class lands.
package com.soldetec.business.app.account.login

import android.app.Activity

object AccountLauncher {
    @JvmStatic
    fun login(activity: Activity?) {}
}
