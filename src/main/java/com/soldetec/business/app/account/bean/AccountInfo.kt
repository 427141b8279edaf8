/*
 * Account record with nullable fields that AccountManager fills from the backend's JSON; a missing
 * key leaves its field null.
 */
package com.soldetec.business.app.account.bean

/** The signed-in account as the backend answers it after a login or bind. */
class AccountInfo {
    var accid: String? = null
    var token: String? = null
    var nickname: String? = null
    var figureurl: String? = null
    var invite_code: String? = null
    var login_infos: List<LoginInfo>? = null
}
