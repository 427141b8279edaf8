/*
 * Runs a cash withdrawal. startWithdraw first asks checkWechatBind whether the account has a
 * WeChat binding; if it does not, it runs a login and then bindWechat, and only after that does
 * doWithdraw send the request. The binding state is cached in PrefsStore under a key ending in the
 * current account id, which checkWechatBind reads and both network handlers write.
 * showLoadingAndWithdraw shows a LoadingDialog, picks a WeChat or Alipay payout from the fields of
 * WithdrawParams, and holds back success until the dialog has been visible for three seconds.
 * Every failure branch ends in WithdrawCallback.failed.
 */
package com.soldetec.business.takecash

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.account.bean.LoginInfo
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.login.callback.LoginResultCallback
import com.soldetec.business.login.manager.LoginManager
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.takecash.bean.WithdrawParams
import com.soldetec.business.takecash.dialog.LoadingDialog
import com.soldetec.business.takecash.dialog.WithdrawSuccessDialog
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.lib.common.util.MainHandler
import org.json.JSONObject
import java.util.HashMap

/**
 * Has no fields of its own; shared state lives in PrefsStore and UserSession.
 */
class WithdrawManager {

    /**
     * success is called before the success dialog opens; failed covers check, login, bind and
     * withdraw failures alike.
     */
    interface WithdrawCallback {
        fun success()
        fun failed()
    }

    /**
     * A bound account goes straight to doWithdraw. An unbound one goes through LoginManager login,
     * and the login's WeChat identity is bound to the account. A status check that could not be
     * answered (onNotBound) fails the withdrawal without trying to log in.
     */
    fun startWithdraw(context: Context?, withdrawBean: WithdrawParams, callback: WithdrawCallback?) {
        checkWechatBind(object : WechatBindListener {
            override fun onBindChecked(isBound: Boolean) {
                if (!isBound) {
                    LoginManager.getInstance().login(object : LoginResultCallback {
                        override fun onError(errorType: Int, errorCode: Int, message: String) {
                            callback?.failed()
                        }

                        override fun onSuccess(loginInfo: LoginInfo?) {
                            if (loginInfo != null) {
                                // Null identity fields are sent as empty strings.
                                bindWechat(
                                    loginInfo.openId ?: "",
                                    loginInfo.unionid ?: "",
                                    loginInfo.nickname ?: "",
                                    loginInfo.figureurl ?: "",
                                    object : BindResultListener {
                                        override fun onBindSuccess() {
                                            // Setting the openId makes showLoadingAndWithdraw take
                                            // the WeChat branch. If the login returned no openId,
                                            // the field stays empty and the Alipay or fallback
                                            // branch is chosen instead.
                                            withdrawBean.wechatOpenId = loginInfo.openId
                                            doWithdraw(context, withdrawBean, callback)
                                        }

                                        override fun onBindFailure() {
                                            callback?.failed()
                                        }
                                    })
                            } else {
                                callback?.failed()
                            }
                        }

                    })
                } else {
                    doWithdraw(context, withdrawBean, callback)
                }
            }

            override fun onNotBound() {
                callback?.failed()
            }
        })
    }

    interface BindResultListener {
        fun onBindSuccess()
        fun onBindFailure()
    }

    /**
     * Only a non-empty response whose code field is the string "0" counts as bound. An empty body,
     * any other code, unparseable JSON or a transport failure all report onBindFailure.
     */
    fun bindWechat(openid: String, unionid: String, nick: String, headpic: String, listener: BindResultListener?) {
        val params = HashMap<String, String>()

        params["lt"] = UserSession.getLoginToken()
        params["type"] = "2"
        params["headpic"] = headpic
        params["nick"] = nick
        params["openid"] = openid
        params["unionid"] = unionid
        HttpRequest.post(ApiEndpoints.WECHAT_BIND, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                var bound = false
                try {
                    if (!TextUtils.isEmpty(result)) {
                        val json = JSONObject(result)
                        if ("0" == json.optString("code")) {
                            bound = true
                            try {
                                // Caching lets the next checkWechatBind answer without a request;
                                // a failed write is only logged and does not change the result.
                                PrefsStore.putBoolean("key_wechat_is_bind${UserSession.getAccid()}", true)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // The listener is called once, after parsing and outside the try.
                if (bound) listener?.onBindSuccess() else listener?.onBindFailure()
            }

            override fun onFailure(result: String?) {
                listener?.onBindFailure()
            }

        })
    }

    /**
     * onBindChecked carries a definite answer from the cache or the server, while onNotBound means
     * no answer could be obtained.
     */
    interface WechatBindListener {
        fun onBindChecked(isBound: Boolean)

        fun onNotBound()
    }

    fun checkWechatBind(listener: WechatBindListener?) {

        // Only a cached true skips the network. A cached false or a missing value still asks the
        // server, so a later binding is picked up.
        if (PrefsStore.getBoolean("key_wechat_is_bind${UserSession.getAccid()}", false)) {
            listener?.onBindChecked(true)
            return
        }

        val params = HashMap<String, String>()
        params["lt"] = UserSession.getLoginToken()
        params["type"] = "2"

        HttpRequest.post(ApiEndpoints.WECHAT_BIND_STATUS, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                var isBound = false
                try {
                    if (!TextUtils.isEmpty(result)) {
                        val json = JSONObject(result)
                        if ("0" == json.optString("code")) {
                            val data = JSONObject(json.optString("data"))
                            // Elvis binds tighter than the comparison. For example, a chatAccount
                            // object with one field has length 1, giving true; a missing or empty
                            // object gives 0, giving false.
                            isBound = data.optJSONObject("chatAccount")?.length() ?: 0 > 0
                            // The fresh answer overwrites the cache, including a false.
                            PrefsStore.putBoolean("key_wechat_is_bind${UserSession.getAccid()}", isBound)
                            listener?.onBindChecked(isBound)
                            // Returning here skips the onNotBound fallback below.
                            return
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Reached on an empty body, a code other than "0", or a parse error.
                listener?.onNotBound()
            }

            override fun onFailure(result: String?) {
                listener?.onNotBound()
            }

        })

    }

    /**
     * The context is cast to Activity for the loading dialog and reused for the success dialog. On
     * success the caller is told first; then a WithdrawSuccessDialog showing the amount opens with
     * empty handlers, so its buttons only close it.
     */
    fun doWithdraw(context: Context?, withdrawBean: WithdrawParams, callback: WithdrawCallback?) {


        showLoadingAndWithdraw(withdrawBean, (context as Activity?), object : WithdrawRequest.WithdrawRequestCallback {
            override fun onSuccess() {
                callback?.success()
                WithdrawSuccessDialog(
                    (context!!),
                    withdrawBean.amount,
                    "2",
                    object : RewardDialogListener {
                        override fun onClickClose() {}

                        override fun onClickGoOn() {}
                    }
                )
                    .apply {
                        // gameType is copied into the dialog's request info before show, with null
                        // turned into an empty string.
                        this.requestInfo.gameType = withdrawBean.gameType ?: ""
                    }
                    .show()

            }

            override fun onFailure() {
                callback?.failed()
            }

            override fun onError() {
                callback?.failed()
            }
        })
    }

    /**
     * Failure and error notify the caller and dismiss the loading dialog at once; only success is
     * delayed.
     */
    private fun showLoadingAndWithdraw(
        withdrawBean: WithdrawParams,
        activity: Activity?,
        callback: WithdrawRequest.WithdrawRequestCallback?
    ) {
        val loadingDialog = LoadingDialog(activity!!, withdrawBean.amount, "2", null)
        loadingDialog.show()
        // The time is taken before the request starts, so the delay below subtracts the request's
        // own duration.
        val startTime = System.currentTimeMillis()
        val withdrawRequest = WithdrawRequest(5)
        val delayedCallback = object : WithdrawRequest.WithdrawRequestCallback {
            override fun onSuccess() {
                // keep the loading dialog visible for at least 3 seconds
                if (System.currentTimeMillis() - startTime < 3000) {
                    // Example: a response after 1200 ms is posted with a 1800 ms delay, so the
                    // dialog has been shown for 3000 ms in total.
                    MainHandler.get()
                        .postDelayed({ notifySuccessAndDismiss(activity, loadingDialog) }, 3000 - (System.currentTimeMillis() - startTime))
                } else {
                    notifySuccessAndDismiss(activity, loadingDialog)
                }
            }

            override fun onFailure() {
                callback?.onFailure()
                loadingDialog.dismiss()
            }

            override fun onError() {
                callback?.onError()
                loadingDialog.dismiss()
            }

            // The caller hears of success before the dialog is dismissed.
            private fun notifySuccessAndDismiss(activity: Activity?, dialog: LoadingDialog) {
                callback?.onSuccess()
                dialog.dismiss()
            }
        }

        // A non-empty WeChat openId is checked before the Alipay account, so parameters carrying
        // both are paid to WeChat.
        if (!TextUtils.isEmpty(withdrawBean.wechatOpenId)) {
            withdrawRequest.withdrawByWechat("2", withdrawBean.wechatOpenId, withdrawBean.amount, delayedCallback, withdrawBean.sourceFrom)
        } else if (!TextUtils.isEmpty(withdrawBean.alipayAccount)) {
            withdrawRequest.withdrawByAlipay("2", withdrawBean.alipayAccount, withdrawBean.alipayName, delayedCallback, withdrawBean.amount, withdrawBean.sourceFrom)
        } else {
            // No account given: the WeChat account checked or bound above is paid.
            withdrawRequest.withdrawByWechat("2", null, withdrawBean.amount, delayedCallback, withdrawBean.sourceFrom)
        }
    }
}
