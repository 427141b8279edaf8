/*
 * One shared instance starts either kind of login. The callback is queued in LoginResultNotifier
 * before anything else, so it is already waiting when the phone screen or WeChat's answer
 * completes the flow.
 */
package com.soldetec.business.login.manager

import android.app.Activity
import com.soldetec.business.login.callback.LoginResultCallback
import com.soldetec.business.login.callback.LoginResultNotifier
import com.soldetec.business.login.view.activity.PhoneLoginActivity
import com.soldetec.business.utils.wechat.WxApiHolder
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Starts a login by method: 2 asks WeChat for authorization (WXEntryActivity gets the answer),
 * 1 opens the phone login. The callback waits in LoginResultNotifier.
 */
class LoginWrapper private constructor() {
    companion object {
        private val instance = LoginWrapper()

        @JvmStatic
        fun getInstance(): LoginWrapper = instance
    }

    fun login(activity: Activity, loginMethod: Int, callback: LoginResultCallback?) {
        LoginResultNotifier.getInstance().addCallback(callback)
        if (loginMethod == 1) {
            PhoneLoginActivity.start(activity)
            return
        }
        val req = SendAuth.Req()
        // This requests WeChat's user-info scope. The state value is sent back with the
        // authorization response.
        req.scope = "snsapi_userinfo"
        req.state = "wdd_login"
        val api = WxApiHolder.getInstance(activity).getWxApi()
        // If the API object is missing or sendReq returns false, WeChat never opens. The queued
        // callbacks are then failed at once with reason 2, which gives the login_failed text.
        if (api == null || !api.sendReq(req)) {
            LoginResultNotifier.getInstance().notifyFailed(2)
        }
    }
}
