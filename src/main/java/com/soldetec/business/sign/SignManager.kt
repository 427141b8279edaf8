/*
 * Keeps the app's sign-in state in one singleton and spreads each fresh copy to its consumers.
 * reload() fetches SIGN_INFO and stores the result as a new SimpleSignInfo. It posts whether a
 * sign is open to signStatus, hands any pending award to the one-shot SignCallback, and then tells
 * every listener. fetchAward claims a reward through SIGN_AWARD, parks the amount in pendingAward
 * and triggers reload(). Because of that, a callback registered with setSignCallback before the
 * claim receives the coins together with the refreshed sign days. queryStatus and signIn read the
 * same endpoint; only signIn shows a dialog.
 */
package com.soldetec.business.sign

import androidx.lifecycle.MutableLiveData
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.ktx.parseJsonOrEmpty
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import com.soldetec.business.sign.bean.SimpleSignInfo
import com.soldetec.business.sign.bean.SimpleSignItem
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.lib.common.util.JsonUtils
import com.soldetec.lib.common.util.ParseUtil
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object SignManager {
    /** The task centre's Java callers: SignManager.getInstance(). */
    @JvmStatic
    val instance: SignManager
        get() = this

    /** 任务中心头部的签到信息（同一个 SIGN_INFO 接口） */
    private var signInfo = SimpleSignInfo()
    /**
     * Listeners are held strongly until removeListener is called. addListener skips any listener
     * already equal to one in the list.
     */
    private val listeners = ArrayList<SignInfoListener>()
    private var signCallback: SignCallback? = null
    /**
     * Written by fetchAward and read by reload(). It is cleared on the next successful reload even
     * when no SignCallback is waiting, so the award then reaches only the listeners through the
     * new info.
     */
    private var pendingAward: Int? = null

    interface SignInfoListener {
        fun onSignInfoChanged(info: SimpleSignInfo)
    }

    interface SignCallback {
        fun onSignResult(coins: Int, signDays: Int, signInfo: SimpleSignInfo)
    }

    fun getSignInfo(): SimpleSignInfo = signInfo

    fun addListener(listener: SignInfoListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: SignInfoListener) {
        listeners.remove(listener)
    }

    /** A sign callback is already waiting for the next sign-in. */
    fun hasPendingSign(): Boolean = signCallback != null

    /** Called once, with the coins of the next sign-in, then dropped. */
    fun setSignCallback(callback: SignCallback?) {
        signCallback = callback
    }

    /**
     * 重新拉取签到信息：先把刚领到的奖励交给等待的 SignCallback，再通知监听者
     */
    fun reload() {
        val params: MutableMap<String, String> = HashMap()
        HttpRequest.request(ApiEndpoints.SIGN_INFO, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                // A null body, a failed parse, a non-"0" code or a missing data object all return
                // early. signInfo, signStatus and pendingAward then stay unchanged.
                val jsonObject = result?.parseJsonOrEmpty() ?: return
                if (jsonObject.optString("code") != "0") return
                val data = jsonObject.optJSONObject("data") ?: return
                val info = SimpleSignInfo()
                info.setSignNum(data.optInt("sign_num"))
                info.setBonus(data.optInt("bonus"))
                // Marked as signed unless status is "1". A missing status reads as "" and so
                // counts as signed.
                info.setTodayIsSign(data.optString("status") != "1")
                info.setConfig(JsonUtils.jsonToArrList(data.optString("sign_info"), SimpleSignItem::class.java))
                signInfo = info
                signStatus.postValue(data.optString("status") == "1")
                // Both the award and the callback are taken and cleared before the call. This
                // makes the callback fire at most once per award, even if it registers again from
                // inside onSignResult.
                val award = pendingAward
                pendingAward = null
                val callback = signCallback
                if (award != null && callback != null) {
                    signCallback = null
                    callback.onSignResult(award, info.getSignNum(), info)
                }
                // Iterates over a copy, so a listener may add or remove listeners during
                // onSignInfoChanged without disturbing the loop.
                for (listener in ArrayList(listeners)) {
                    listener.onSignInfoChanged(info)
                }
            }

            // On failure nothing changes. A pending award stays stored for the next successful
            // reload.
            override fun onFailure(error: String?) {
            }
        })
    }

    // 自动触发的签到弹窗是否已处理过
    private var signedToday = false

    /**
     * Set through postValue, so observers get the value on the main thread whichever thread the
     * HTTP callback runs on. Consecutive posts before dispatch may collapse to the last one.
     */
    private var signStatus = MutableLiveData<Boolean>()

    fun getSignStatus(): MutableLiveData<Boolean> {
        return signStatus
    }

    fun setSignedToday(signed: Boolean) {
        signedToday = signed
    }

    /**
     * 查询签到状态
     */
    fun queryStatus() {
        val params: MutableMap<String, String> = HashMap()
        HttpRequest.request(ApiEndpoints.SIGN_INFO, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                val jsonObject = result?.parseJsonOrEmpty()
                if (jsonObject == null || jsonObject.optString("code") != "0") {
                    signStatus.postValue(false)
                    return
                }

                val data = jsonObject.optJSONObject("data") ?: run {
                    signStatus.postValue(false)
                    return
                }
                // Only status "1" (a day can be signed now) posts true. A missing status reads as ""
                // and posts false.
                signStatus.postValue(data.optString("status") == "1")
            }

            override fun onFailure(error: String?) {
                signStatus.postValue(false)
            }
        })
    }

    /**
     * 签到请求并弹出对应奖励的提示弹窗
     * - fromAuto 为 false：直接展示签到结果弹窗
     * - fromAuto 为 true：只触发一次，且存在状态为 "1" 的奖励项时才弹窗
     */
    fun signIn(activity: BaseActivity?, fromAuto: Boolean) {
        // Without a login or an activity, no request is sent and no callback runs.
        if (!UserSession.isLoggedIn()) {
            return
        }
        if (activity == null) {
            return
        }

        // 自动触发时，已处理过则不再请求
        if (fromAuto && signedToday) {
            return
        }

        val params: MutableMap<String, String> = HashMap()
        HttpRequest.request(ApiEndpoints.SIGN_INFO, params, object : HttpCallback {
            override fun onSuccess(result: String?) {
                // Loading is dismissed on every outcome, both before any early return and in
                // onFailure.
                activity.dismissLoading()
                val jsonObject = result?.parseJsonOrEmpty() ?: return
                if (jsonObject.optString("code") != "0") {
                    return
                }

                val data = jsonObject.optJSONObject("data") ?: return
                // No dialog unless status is "1", so an already-signed day shows nothing, even on
                // a manual call.
                if (data.optString("status") != "1") {
                    return
                }

                // 页面已关闭则不弹窗
                if (activity.isPageFinishing() || activity.isDestroyed) {
                    return
                }

                val signDays = data.optInt("sign_num")
                val maxMoney = data.optString("max_money")
                val signRewardList = JsonUtils.jsonToArrList(
                    data.optString("sign_info"),
                    SignRewardItemBean::class.java
                )

                // signedToday is set as soon as the automatic path gets this far, before the
                // reward check. An automatic attempt that finds no reward item with status "1"
                // still blocks later automatic attempts until setSignedToday(false).
                if (fromAuto) {
                    // 标记已自动触发
                    setSignedToday(true)
                    var isReward = false
                    for (bean in signRewardList) {
                        if (bean.status == "1") {
                            isReward = true
                            break
                        }
                    }
                    if (!isReward) return
                }

                // The dialog gets sign_num, the parsed sign_info list and max_money as a raw
                // string.
                val dialog = SignTipsDialog()
                dialog.signDays = signDays
                dialog.signRewardList = signRewardList
                dialog.rewardAmount = maxMoney
                dialog.show(activity.getSupportFragmentManager())
            }

            override fun onFailure(error: String?) {
                activity.dismissLoading()
            }
        })
    }

    /**
     * 领取签到奖励，返回 (award, awardType)，请求失败时返回 null
     */
    suspend fun fetchAward(id: String): Pair<String, String>? =
        suspendCancellableCoroutine { continuation ->
            val params: MutableMap<String, String> = HashMap()
            params["id"] = id
            // Each exit resumes the continuation at most once. The isActive checks skip resuming
            // when the caller's coroutine was already cancelled.
            HttpRequest.request(ApiEndpoints.SIGN_AWARD, params, object : HttpCallback {
                override fun onSuccess(result: String?) {
                    val jsonObject = result?.parseJsonOrEmpty() ?: run {
                        if (continuation.isActive) continuation.resume(null)
                        return
                    }
                    if (jsonObject.optString("code") != "0") {
                        val message = jsonObject.optString("message")
                        // The server message is preferred. An empty message falls back to the
                        // bad_net_work string.
                        ToastUtil.show(if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.bad_net_work) else message)
                        if (continuation.isActive) continuation.resume(null)
                        return
                    }

                    val data = jsonObject.optJSONObject("data") ?: run {
                        if (continuation.isActive) continuation.resume(null)
                        return
                    }
                    val award = data.optString("award")
                    val awardType = data.optString("award_type")
                    // The task centre's header hears of the sign-in through reload().
                    pendingAward = ParseUtil.parseInt(award)
                    reload()
                    // Returns the raw award and award_type strings. The caller resumes without
                    // waiting for the reload to finish.
                    if (continuation.isActive) continuation.resume(Pair(award, awardType))
                }

                override fun onFailure(error: String?) {
                    ToastUtil.show(if (error.isNullOrEmpty()) ResourceUtils.getString(R.string.bad_net_work) else error)
                    if (continuation.isActive) continuation.resume(null)
                }
            })
        }
}
