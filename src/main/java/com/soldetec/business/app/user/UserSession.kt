/*
 * Keeps the session in prefs. login writes the account id and token, logout overwrites both with
 * empty strings, and being logged in only means that the stored token is non-empty. The device id
 * is made once as a random UUID and stored, so it lasts until the prefs are cleared.
 * getCommonParams builds a new map from these values on every call, so a caller may change its
 * copy freely.
 */
package com.soldetec.business.app.user

import android.os.Build
import com.soldetec.business.common.storage.prefs.PrefsStore
import java.util.UUID

/**
 * The signed-in user's session: account id and login token (kept in prefs), the device id, and the
 * common parameters that every request to the backend carries.
 */
object UserSession {
    private const val KEY_ACCID = "key_session_accid"
    private const val KEY_TOKEN = "key_session_token"
    private const val KEY_DEVICE = "key_session_device_id"
    const val VERSION = "1.0.0"

    /** Starts a session for [accid] with the backend's login [token]. */
    @JvmStatic
    fun login(accid: String, token: String) {
        PrefsStore.putString(KEY_ACCID, accid)
        PrefsStore.putString(KEY_TOKEN, token)
    }

    @JvmStatic
    fun logout() {
        // Stored as empty rather than removed. Every getter defaults to empty, so both states read
        // the same.
        PrefsStore.putString(KEY_ACCID, "")
        PrefsStore.putString(KEY_TOKEN, "")
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = getLoginToken().isNotEmpty()

    @JvmStatic
    fun getLoginToken(): String = PrefsStore.getString(KEY_TOKEN, "")

    @JvmStatic
    fun getAccid(): String = PrefsStore.getString(KEY_ACCID, "")

    @JvmStatic
    fun getDeviceId(): String {
        var id = PrefsStore.getString(KEY_DEVICE, "")
        // Only the first call, or a call after the prefs were cleared, makes and saves a new id;
        // every later call returns the saved one.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            PrefsStore.putString(KEY_DEVICE, id)
        }
        return id
    }

    @JvmStatic
    fun getVersion(): String = VERSION

    /** The user's position (city code); none is known without a location service. */
    @JvmStatic
    fun getPosition(): String = ""

    /** Whether the app's SDKs may be initialised: the user has agreed to the privacy policy. */
    @JvmStatic
    fun isInitAllowed(): Boolean = PrefsStore.getBoolean("key_login_policy_agree", false)

    /**
     * orEmpty turns a null platform field into an empty string, so every value in the map is a
     * non-null String.
     */
    @JvmStatic
    fun getCommonParams(): MutableMap<String, String> = hashMapOf(
        "accid" to getAccid(),
        "lt" to getLoginToken(),
        "deviceid" to getDeviceId(),
        "appver" to VERSION,
        "os" to "android",
        "osversion" to Build.VERSION.RELEASE.orEmpty(),
        "device" to Build.MODEL.orEmpty()
    )
}
