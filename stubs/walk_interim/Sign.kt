// Interim (owner: sign) - delete when sign/SignManager.kt lands.
package com.soldetec.business.sign

import androidx.lifecycle.MutableLiveData
import com.soldetec.business.app.base.BaseActivity

object SignManager {
    private val signStatus = MutableLiveData<Boolean>()

    @JvmStatic
    fun getSignStatus(): MutableLiveData<Boolean> = signStatus

    @JvmStatic
    fun signIn(activity: BaseActivity?, fromAuto: Boolean) {
    }
}
