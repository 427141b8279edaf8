/*
 * Sends a withdrawal to the WITHDRAW endpoint and turns the outcome into callback calls. Both
 * public methods build a parameter map, with empty strings for missing values, and pass it to
 * send. send adds the login token, arms a main-thread timeout and posts the request. A shared
 * answered flag lets only the first of timeout, reply or network failure reach the callback.
 */
package com.soldetec.business.takecash

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.lib.common.util.MainHandler
import org.json.JSONObject

/**
 * One withdrawal request. Exactly one callback fires: onSuccess for code "0", onFailure (with the
 * server's message shown) for another code, onError when no answer came within [timeoutSeconds].
 */
class WithdrawRequest(private val timeoutSeconds: Int) {

    interface WithdrawRequestCallback {
        fun onSuccess()
        fun onFailure()
        fun onError()
    }

    /** An empty [openId] pays the WeChat account bound to the user. */
    fun withdrawByWechat(type: String, openId: String?, amount: String?, callback: WithdrawRequestCallback, source: String? = null) {
        send(hashMapOf("type" to type, "pay_way" to "wechat", "openid" to (openId ?: ""),
            "amount" to (amount ?: ""), "source" to (source ?: "")), callback)
    }

    fun withdrawByAlipay(type: String, account: String?, name: String?, callback: WithdrawRequestCallback,
                         amount: String? = null, source: String? = null) {
        send(hashMapOf("type" to type, "pay_way" to "alipay", "account" to (account ?: ""), "name" to (name ?: ""),
            "amount" to (amount ?: ""), "source" to (source ?: "")), callback)
    }

    private fun send(params: HashMap<String, String>, callback: WithdrawRequestCallback) {
        // The login token is read each time a request is sent, not when the object is built.
        params["lt"] = UserSession.getLoginToken()
        var answered = false
        val timeout = Runnable {
            if (!answered) {
                answered = true
                callback.onError()
            }
        }
        // With timeoutSeconds 10 the timeout runs after 10 000 ms, and a reply arriving later is
        // dropped by the answered check.
        MainHandler.get().postDelayed(timeout, timeoutSeconds * 1000L)
        HttpRequest.post(ApiEndpoints.WITHDRAW, params, object : HttpCallback {
            override fun onSuccess(response: String?) {
                if (answered) return
                answered = true
                // Cancels the pending timeout so it does not linger on the main handler after the
                // answer.
                MainHandler.get().removeCallbacks(timeout)
                // A missing or unparseable body yields null, which falls to the failure branch
                // below.
                val json = try {
                    JSONObject(response ?: "")
                } catch (e: Exception) {
                    null
                }
                if (json?.optString("code") == "0") {
                    callback.onSuccess()
                } else {
                    ToastUtil.show(json?.optString("message"))
                    callback.onFailure()
                }
            }

            override fun onFailure(info: String?) {
                if (answered) return
                answered = true
                MainHandler.get().removeCallbacks(timeout)
                callback.onError()
            }
        })
    }
}
