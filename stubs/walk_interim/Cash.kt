// Interim (owner: cash) - delete when app/business/cash/RechargeManager.kt, cash/dialog/RechargeDialog.kt and
// cashpacket/HomeVideoCashTaskManager.kt land.
package com.app.business.cash

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.soldetec.business.cash.bean.RechargeItemBean

internal object RechargeManager {
    private val selectedItemData = MutableLiveData<RechargeItemBean>()
    val selectedItem get() = selectedItemData

    fun dealTopRecharge(context: Context, bean: RechargeItemBean?) {
    }
}
