/*
 * One entry of AccountInfo.login_infos. AccountManager.getLoginInfo returns the first entry with a
 * matching type, and saveAccount reads the mobile field of the type 1 entry.
 */
package com.soldetec.business.app.account.bean

/**
 * One way the account signs in: type 1 = phone, 2 = third party (WeChat). A third-party info also
 * carries the WeChat identity and profile; [accessToken] is the WeChat token it was obtained with.
 */
class LoginInfo {
    /**
     * Stays 0 when the JSON omits it, which matches neither phone nor third party.
     */
    var type: Int = 0
    var openId: String? = null
    var unionid: String? = null
    var nickname: String? = null
    var figureurl: String? = null
    var mobile: String? = null
    var accessToken: String? = null
}
