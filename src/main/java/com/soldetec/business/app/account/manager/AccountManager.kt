/*
 * Process-wide account store. saveAccount checks a backend answer, keeps its raw JSON in
 * PrefsStore and starts the UserSession; every getter then re-parses that JSON on demand and
 * yields nothing while the session is logged out. logout clears both the stored JSON and the
 * session. There is a single instance, and the context passed to getInstance is ignored.
 */
package com.soldetec.business.app.account.manager

import android.content.Context
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.account.bean.AccountInfo
import com.soldetec.business.app.account.bean.LoginInfo
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.network.HttpRequest
import com.soldetec.lib.common.util.JsonUtils
import org.json.JSONObject

/**
 * The signed-in account: what the backend answered at the last login or bind (kept in prefs), and
 * the session it started.
 */
class AccountManager private constructor() {
    companion object {
        /**
         * This key is kept across logouts, because logout clears only KEY_ACCOUNT.
         */
        private const val KEY_ACCOUNT = "key_account_info"
        private const val KEY_LAST_LOGIN_TYPE = "key_last_login_type"
        private val instance = AccountManager()

        /**
         * The context is unused, and every call returns the same instance, created eagerly.
         */
        @JvmStatic
        fun getInstance(context: Context?): AccountManager = instance
    }

    /** The stored account, or null when logged out. */
    fun getAccountInfo(): AccountInfo? =
        if (UserSession.isLoggedIn()) JsonUtils.fromJson(PrefsStore.getString(KEY_ACCOUNT, ""), AccountInfo::class.java) else null

    /**
     * Stores the account of a backend answer's "data" and starts its session; [loginType] is the way
     * it signed in (remembered on this device across logouts). Returns the stored account.
     */
    fun saveAccount(data: JSONObject?, loginType: Int): AccountInfo? {
        val info = JsonUtils.fromJson(data?.toString(), AccountInfo::class.java)
        // Both accid and token are required; without them nothing is stored and the current
        // session stays as it was.
        if (info == null || info.accid.isNullOrEmpty() || info.token.isNullOrEmpty()) return null
        // The raw JSON is stored rather than the parsed object, so every getter re-parses it.
        PrefsStore.putString(KEY_ACCOUNT, data.toString())
        // accid and token were checked to be non-empty just above.
        UserSession.login(info.accid!!, info.token!!)
        // A loginType of 0 means none, so a save from a flow that passes 0 keeps the remembered
        // type.
        if (loginType != 0) PrefsStore.putInt(KEY_LAST_LOGIN_TYPE, loginType)
        // This runs after the session starts, because getLoginInfo reads through getAccountInfo,
        // which returns null while logged out. The number is kept per account, so accid 123, for
        // example, uses the key key_bound_mobile_123.
        getLoginInfo(1)?.mobile?.let { PrefsStore.putString("key_bound_mobile_${info.accid}", it) }
        return info
    }

    /** No sign-in yet: login screens come first. */
    fun needsLogin(): Boolean = !UserSession.isLoggedIn()

    /** A visitor without an account session. */
    fun isGuest(): Boolean = !UserSession.isLoggedIn()

    /**
     * True only while logged in and only when the stored account lists at least one login info.
     */
    fun hasLoginInfo(): Boolean = !getAccountInfo()?.login_infos.isNullOrEmpty()

    /** The account's login info of [type] (1 = phone, 2 = third party), or null when not bound. */
    fun getLoginInfo(type: Int): LoginInfo? = getAccountInfo()?.login_infos?.firstOrNull { it.type == type }

    /**
     * Returns an empty string, never null, when logged out or when the field is missing; the two
     * getters below do the same.
     */
    fun getFigureUrl(): String = getAccountInfo()?.figureurl.orEmpty()

    fun getNickname(): String = getAccountInfo()?.nickname.orEmpty()

    fun getInviteCode(): String = getAccountInfo()?.invite_code.orEmpty()

    /** One-key (carrier) login needs the carrier's SDK, which this build does not have. */
    fun needOneKeyCheck(): Boolean = false

    /**
     * Whether this device remembers an earlier sign-in: the phone flow ([type] 1) then asks the
     * backend whether that account should be bound instead of opening a new one.
     */
    fun hasLoginType(type: Int): Boolean = PrefsStore.getInt(KEY_LAST_LOGIN_TYPE, 0) != 0

    /** Ends the session here and at the backend. */
    fun logout() {
        // The backend is told only when a session exists, but local state is cleared either way.
        if (UserSession.isLoggedIn()) {
            // No callback is passed, so the local logout neither waits for the reply nor depends
            // on it.
            HttpRequest.post(ApiEndpoints.LOGOUT_URL, null, null)
        }
        PrefsStore.putString(KEY_ACCOUNT, "")
        UserSession.logout()
    }
}
