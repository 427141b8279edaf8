// Interim (owner: cash) - delete when cash/dialog/RechargeDialog.kt and cashpacket/HomeVideoCashTaskManager.kt land.
package com.soldetec.business.cash.dialog

import android.app.Dialog
import android.content.Context

class RechargeDialog(mContext: Context) : Dialog(mContext)
