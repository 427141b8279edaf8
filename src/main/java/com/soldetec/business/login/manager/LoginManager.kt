/*
 * The central login object, which Java reaches through getInstance and the @JvmStatic members. A
 * WeChat login runs login, then LoginWrapper for authorization, then saveToken, then
 * LoginResultNotifier.notifySuccess, then signIn. signIn and the bind and phone requests all end
 * in accountCallback, which turns the backend reply into a stored account or an error. Tokens are
 * stored as JSON in PrefsStore, one key per third-party type.
 */
package com.soldetec.business.login.manager

import android.content.Context
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.AppProvider
import com.soldetec.business.app.account.bean.Oauth2AccessToken
import com.soldetec.business.app.account.login.AccountLauncher
import com.soldetec.business.app.account.manager.AccountManager
import com.soldetec.business.app.lifecycle.ActivityTracker
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.login.callback.LoginResultCallback
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.lib.common.util.JsonUtils
import org.json.JSONObject

/**
 * Sign-in: sends logged-out users to the login screen, keeps the third party's token, and signs in
 * at the backend with it.
 */
object LoginManager {
    @JvmStatic
    fun getInstance(): LoginManager = this

    /** Logged out: opens the login screen. */
    @JvmStatic
    fun checkLogin() {
        // Uses the top activity when there is one, and otherwise the application context.
        AccountLauncher.login(ActivityTracker.getTopActivity() ?: AppProvider.getContext())
    }

    /** Keeps the token of the third party [type] (2 = WeChat). */
    @JvmStatic
    fun saveToken(context: Context?, type: Int, token: Oauth2AccessToken?) {
        // Each type gets its own key, for example type 2 goes to key_oauth_token_2, so saving one
        // party's token leaves the others untouched.
        PrefsStore.putString("key_oauth_token_$type", JsonUtils.toJson(token))
    }

    /**
     * Reads the same per-type key that saveToken writes. The result is nullable, and callers pass
     * it on as it is.
     */
    @JvmStatic
    fun getToken(type: Int): Oauth2AccessToken? =
        JsonUtils.fromJson(PrefsStore.getString("key_oauth_token_$type", ""), Oauth2AccessToken::class.java)

    /** WeChat login from the screen on top; [callback] gets the result. */
    fun login(callback: LoginResultCallback?) {
        val activity = ActivityTracker.getTopActivity()
        // With no activity on top WeChat cannot be opened. The callback gets onError(2, 2, null)
        // at once, and nothing is queued in LoginResultNotifier.
        if (activity == null) {
            callback?.onError(2, 2, null)
            return
        }
        LoginWrapper.getInstance().login(activity, 2, callback)
    }

    /** Signs in at the backend with the WeChat [token]; the session starts on success. */
    fun signIn(token: Oauth2AccessToken?, callback: LoginResultCallback) {
        // A null token or null fields become empty strings, so the request is still sent.
        val params = hashMapOf(
            "openid" to token?.uid.orEmpty(),
            "access_token" to token?.token.orEmpty()
        )
        HttpRequest.post(ApiEndpoints.LOGIN_WECHAT_URL, params, accountCallback(2, callback))
    }

    /**
     * Reads a backend answer that carries the account: stores it (starting the session) and gives
     * the callback the login info of [loginType]; an error answer gives onError(loginType, code, msg).
     */
    fun accountCallback(loginType: Int, callback: LoginResultCallback?): HttpCallback = object : HttpCallback {
        override fun onSuccess(response: String) {
            // A reply that cannot be parsed becomes null and falls into the error branch with code
            // -1.
            val json = try {
                JSONObject(response)
            } catch (e: Exception) {
                null
            }
            val code = json?.optString("code").orEmpty()
            // Success requires the code to be exactly "0". For example,
            // {"code":"1003","message":"x"} gives onError(loginType, 1003, "x"), while a
            // non-numeric code such as "E1" is reported as -1.
            if (json == null || code != "0") {
                callback?.onError(loginType, code.toIntOrNull() ?: -1, json?.optString("message"))
                return
            }
            val manager = AccountManager.getInstance(AppProvider.getContext())
            // saveAccount receives the data object, which may be null, and the login type. A null
            // result is reported as code -1 with no message.
            if (manager.saveAccount(json.optJSONObject("data"), loginType) == null) {
                callback?.onError(loginType, -1, null)
                return
            }
            // The info passed back is read from the manager after the account is stored, not taken
            // from the raw reply.
            callback?.onSuccess(manager.getLoginInfo(loginType))
        }

        override fun onFailure(info: String) {
            // Transport failures keep their info text as the message and use code -1.
            callback?.onError(loginType, -1, info)
        }
    }
}
