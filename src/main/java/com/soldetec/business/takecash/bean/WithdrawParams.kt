/*
 * Holds the fields of one withdrawal as nullable strings; every field starts null until the caller
 * sets it.
 */
package com.soldetec.business.takecash.bean

/** What a withdrawal sends: the amount (yuan), where it comes from, and the account to pay. */
class WithdrawParams {
    var amount: String? = null
    var sourceFrom: String? = null
    var gameType: String? = null
    var wechatOpenId: String? = null
    var alipayAccount: String? = null
    var alipayName: String? = null
}
