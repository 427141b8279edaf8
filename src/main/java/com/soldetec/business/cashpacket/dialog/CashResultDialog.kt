package com.soldetec.business.cashpacket.dialog

import android.app.Activity

/** The cash won in the lucky draw: "withdraw" answers true, close answers false; either dismisses. */
class CashResultDialog(activity: Activity, money: String) : CashDialog(activity, money, false, "立即提现")
