/*
 * A static front for screens and Java callers. Each getter reads straight through to UserSession
 * or the prefs, so nothing is cached here and every value reflects the latest login or logout.
 */
package com.soldetec.business.app.config

import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore

/** App-level facts read by many screens: login state, token, version, and the app's mode. */
object AppConfig {
    @JvmStatic
    fun isLoggedIn(): Boolean = UserSession.isLoggedIn()

    @JvmStatic
    fun isLogin(): Boolean = UserSession.isLoggedIn()

    @JvmStatic
    fun getUserId(): String = UserSession.getAccid()

    @JvmStatic
    fun getToken(): String = UserSession.getLoginToken()

    @JvmStatic
    fun getLoginToken(): String = UserSession.getLoginToken()

    @JvmStatic
    fun getVersionName(): String = UserSession.getVersion()

    @JvmStatic
    fun getCommonParams(): MutableMap<String, String> = UserSession.getCommonParams()

    /** Full mode: the user has agreed to the privacy policy, so every feature may run. */
    @JvmStatic
    fun isFullMode(): Boolean = UserSession.isInitAllowed()

    /**
     * The key includes the current user id, so each account keeps its own bound number. With no
     * user signed in, the id part of the key is empty.
     */
    @JvmStatic
    fun getBoundMobile(): String = PrefsStore.getString("key_bound_mobile_${getUserId()}", "")
}
