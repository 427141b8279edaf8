// Interim (owner: cash) - delete when cashpacket/HomeVideoCashTaskManager.kt lands.
package com.soldetec.business.cashpacket

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.soldetec.business.walk.bean.HomeVideoTaskInfo

class HomeVideoCashTaskManager {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HomeVideoCashTaskManager() }
    }

    val taskLiveData = MutableLiveData<HomeVideoTaskInfo>()

    fun handleTaskClick(activity: Activity) {
    }
}
