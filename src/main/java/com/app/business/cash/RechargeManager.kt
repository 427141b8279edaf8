/*
 * Drives the recharge and withdraw flow for a server-supplied list of recharge items, which are
 * kept in two LiveData fields. A tap on the top item enters dealTopRecharge. It uses the item's
 * source, a stored preference flag and the item's status to choose between a reward video, a
 * red-packet dialog, a watch-progress dialog or the withdraw authorisation dialog. Coroutines from
 * scopeOf wait for the reward video to finish, then report to the server and call getRechargeItem,
 * which refreshes both the list and the selection. Each dialog's follow-up step runs only after
 * the step before it succeeds.
 */
package com.app.business.cash

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cash.bean.RechargeItemBean
import com.soldetec.business.cash.dialog.RedPackageDialog
import com.soldetec.business.cash.dialog.WatchProgressDialog
import com.soldetec.business.common.arch.ApiResult
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.ktx.parseJsonOrEmpty
import com.soldetec.business.network.HttpApi
import com.soldetec.business.takecash.WithdrawManager
import com.soldetec.business.takecash.dialog.WithdrawAuthDialog
import com.soldetec.business.takecash.bean.WithdrawParams
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.lib.common.util.JsonUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A single shared instance, so every caller of rechargeItems and selectedItem observes the same
 * list and selection.
 */
internal object RechargeManager {
    /**
     * Only getRechargeItem writes this; the getter below returns the mutable object itself.
     */
    private val rechargeItemsData = MutableLiveData<List<RechargeItemBean>>()
    val rechargeItems get() = rechargeItemsData

    /**
     * After a refresh this holds the first source "6" item, otherwise the first source "7" item,
     * otherwise null.
     */
    private val selectedItemData = MutableLiveData<RechargeItemBean>()
    val selectedItem get() = selectedItemData

    /**
     * 处理头部充值项：观看视频领取红包/看广告解锁提现/直接提现
     */
    fun dealTopRecharge(context: Context, bean: RechargeItemBean?) {
        // A null bean does nothing.
        bean ?: return
        // Source "6" items skip the flag and status checks; the reward video with this ad id must
        // finish before withdraw opens.
        if (bean.source == "6") {
            scopeOf(context).launch {
                if (!awaitRewardVideo(context, "rewardvideoxrzx")) return@launch
                withdraw(context, bean)
            }
        } else {
            // Until showNextDayRedPacketDialog stores this flag, every item that is not source "6"
            // goes to the red-packet dialog, whatever its status.
            if (!PrefsStore.getBoolean("key_next_day_cash_task_video_is_watched", false)) {
                showNextDayRedPacketDialog(context, bean)
            } else if (bean.status == "3") {
                showVideoWatchProgressDialog(context, bean)
            } else if (bean.status == "1") {
                withdraw(context, bean)
            } else { // 其他情况
                // Any status other than "3" or "1" only shows the day tips.
                CashManager.showDayTips(context)
            }
        }
    }

    private fun showVideoWatchProgressDialog(context: Context, bean: RechargeItemBean) {
        val dialog = WatchProgressDialog(context, object : RewardDialogListener {
            override fun onClickGoOn() {
                scopeOf(context).launch {
                    if (!awaitRewardVideo(context)) return@launch
                    // A null now_ad is reported as 0. A failed report stops here, so the list is
                    // not refreshed.
                    if (!uploadAdWatchCount(bean.now_ad ?: 0)) return@launch
                    // The returned triple is ignored; the next line reads the LiveData this call
                    // just set.
                    getRechargeItem()
                    // The first source "7" item is fed back into dealTopRecharge. If its status is
                    // still "3", this dialog opens again; if it is "1", the flow goes on to
                    // withdraw.
                    rechargeItems.value?.firstOrNull { it.source == "7" }?.let {
                        dealTopRecharge(context, it)
                    }
                }
            }

            override fun onClickClose() {
                showInsertAd(context as Activity)
            }

        })
        dialog.requestInfo.gameType = "bigtcdb"
        dialog.show()
    }

    /**
     * Returns (ok, message, list). Success gives an empty message and the filtered list, a non-"0"
     * code gives the server's message, and a failed request gives two nulls. Setting value needs
     * the main thread, and the scopes from scopeOf run there.
     */
    suspend fun getRechargeItem(): Triple<Boolean, String?, List<RechargeItemBean>?> {
        val result = HttpApi.request(ApiEndpoints.GET_RECHARGE_ITEM, hashMapOf("lt" to UserSession.getLoginToken()), "post")
        if (result is ApiResult.Success) {
            val obj = result.data?.parseJsonOrEmpty()
            if (obj != null && obj.optString("code") == "0") {
                val itemList = obj.optJSONObject("data")?.optString("list")
                // Drops only source "5" items whose moeny is "0". For example, source "5" with
                // moeny "0" is removed, while source "5" with moeny "1" is kept.
                rechargeItems.value = JsonUtils.jsonToList(itemList, RechargeItemBean::class.java).filter {
                    it.source != "5" || it.moeny != "0"
                }
                val item = rechargeItems.value?.firstOrNull { it.source == "6" }
                if (item != null) {
                    selectedItem.value = item
                } else {
                    // With no source "7" item either, the selection becomes null.
                    rechargeItems.value?.filter { it.source == "7" }?.let {
                        selectedItem.value = if (it.isNotEmpty()) it[0] else null
                    }
                }
                return Triple(true, "", rechargeItems.value)
            } else {
                return Triple(false, obj?.optString("message"), null)
            }
        } else {
            return Triple(false, null, null)
        }
    }

    /**
     * 上报观看广告次数
     */
    suspend fun uploadAdWatchCount(nowAd: Int): Boolean {
        val result = HttpApi.request(
            ApiEndpoints.UPLOAD_RECHARGE_VIDEO_COUNT, hashMapOf(
                "lt" to UserSession.getLoginToken(), "now_ad" to nowAd.toString(),
            ), "post"
        )
        if (result is ApiResult.Success) {
            val obj = result.data?.parseJsonOrEmpty()
            // True only when the response parses and has code "0"; null or unparsable data gives
            // false.
            return obj?.optString("code") == "0"
        } else {
            return false
        }
    }

    /**
     * The continuation resumes only from the ad callback. If the context is not an Activity, no
     * callback is registered and the call stays suspended until its scope is cancelled.
     */
    private suspend fun awaitRewardVideo(context: Context, id: String = "rewardvideosjje"): Boolean = suspendCancellableCoroutine {
        if (context is Activity) {
            VideoAdFactory.watchRewardVideoWithCallback(context, id) { (status, message, adValueParams) ->
                // 0：成功看完广告，2：播放异常
                if (status == 0) {
                    // The isActive check stops a late or repeated callback from resuming twice,
                    // which would throw.
                    if (it.isActive) it.resume(true)
                } else {
                    // Any non-zero status resumes false after a toast; status 2 gets one message
                    // and every other status gets another.
                    if (status == 2) {
                        ToastUtil.show("视频播放异常，请稍后重试")
                    } else {
                        ToastUtil.show("视频不见了，请下次再试")
                    }
                    if (it.isActive) it.resume(false)
                }
            }
        }
    }

    private fun showInsertAd(activity: Activity) {
        InterstitialAdFactory().loadDialogCloseFullScreenAd(activity, "insertsmallall", null)
    }

    /**
     * 领取第二天红包
     */
    private fun showNextDayRedPacketDialog(context: Context, bean: RechargeItemBean) {
        val nextDayTaskDialog = RedPackageDialog(context)
        // A false result closes the flow without doing anything.
        nextDayTaskDialog.callback = {
            if (it) {
                scopeOf(context).launch {
                    if (!awaitRewardVideo(context)) return@launch
                    getRechargeItem()
                    // The flag is stored only after the video finishes, so a video that is not
                    // completed sends the next tap back to this dialog.
                    PrefsStore.putBoolean("key_next_day_cash_task_video_is_watched", true)
                    // Passes whether the item's status was "3".
                    CashManager.showDayTips(context, bean.status == "3")
                }
            }
        }
        nextDayTaskDialog.requestInfo.gameType = "bigtcdb"
        nextDayTaskDialog.show()
    }

    /**
     * 立即提现
     */
    private fun withdraw(context: Context, bean: RechargeItemBean) {
        val dialog = WithdrawAuthDialog(context, "2", object : RewardDialogListener {
            override fun onClickGoOn() {
                val withdrawManager = WithdrawManager()
                val param = WithdrawParams()
                param.sourceFrom = bean.source
                // The amount comes from price, not moeny.
                param.amount = bean.price
                param.gameType = "bigtcdb"
                withdrawManager.startWithdraw(context, param, object :
                    WithdrawManager.WithdrawCallback {
                    // On failure the list is not refreshed.
                    override fun failed() {}
                    override fun success() {
                        scopeOf(context).launch {
                            getRechargeItem()
                        }
                    }
                })
            }

            override fun onClickClose() {
                showInsertAd(context as Activity)
            }
        })
        dialog.requestInfo.gameType = "bigtcdb"
        dialog.show()
    }

    /**
     * lifecycleScope cancels launched work, including a pending awaitRewardVideo, when the
     * activity is destroyed. Other contexts get a new MainScope on each call, which is not tied to
     * any lifecycle.
     */
    fun scopeOf(context: Context) = if (context is ComponentActivity) {
        context.lifecycleScope
    } else {
        MainScope()
    }
}
