// Interim (owner: walk) - delete when walk/manager/StepManager.java lands.
package com.soldetec.business.walk.manager

import androidx.lifecycle.MutableLiveData
import com.soldetec.business.walk.bean.StepTodayData

class StepManager private constructor() {
    @JvmField
    val todayData = MutableLiveData<StepTodayData>()

    companion object {
        private val instance = StepManager()

        @JvmStatic
        fun getInstance(): StepManager = instance
    }
}
