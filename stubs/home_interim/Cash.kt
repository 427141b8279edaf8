// Interim (owner: cash) - delete when cashpacket/HomeVideoCashTaskManager.kt lands.
package com.soldetec.business.cashpacket

import android.app.Activity

class HomeVideoCashTaskManager private constructor() {
    fun handleTaskClick(activity: Activity) {}

    companion object {
        val instance: HomeVideoCashTaskManager by lazy { HomeVideoCashTaskManager() }
    }
}
