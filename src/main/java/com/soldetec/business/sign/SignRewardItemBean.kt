/*
 * All fields are nullable strings, money included, so readers must parse show_money themselves.
 */
package com.soldetec.business.sign

/**
 * One day of the sign-in grid (SIGN_INFO "sign_info"). status: "1" can be claimed now, "2" claimed,
 * "3" missed, anything else still to come.
 */
class SignRewardItemBean {
    var id: String? = null
    var status: String? = null
    var time: String? = null
    var show_money: String? = null
}
