/*
 * Plain holder for a token reply; expiresIn is kept as a string, not as a number.
 */
package com.soldetec.business.app.account.bean

/** A third party's OAuth2 access token (WeChat): [uid] is the openid. */
class Oauth2AccessToken {
    var uid: String? = null
    var token: String? = null
    var refreshToken: String? = null
    var expiresIn: String? = null
}
