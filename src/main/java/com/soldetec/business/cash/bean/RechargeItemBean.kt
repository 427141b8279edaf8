package com.soldetec.business.cash.bean

/**
 * One withdraw option of the recharge list. source: "5" balance cash, "6" new-user cash, "7"
 * video cash (status "1" ready, "2" not yet, "3" watching videos); moeny is the amount shown,
 * price the amount withdrawn (yuan).
 */
class RechargeItemBean(
    var source: String? = null,
    var status: String? = null,
    var moeny: String? = null,
    var price: String? = null,
    var label: String? = null,
    var now_ad: Int? = null,
    var isSelected: Boolean = false
)
