// Interim (owner: login) - delete when the login area's classes land.
package com.soldetec.business.login.manager

object LoginManager {
    @JvmStatic
    fun checkLogin() {}
}
