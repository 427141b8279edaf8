/*
 * Shows the bubble-reward dialogs and chains them to ads. showGetBubbleRewardDialog offers a
 * bubble's coins; on go on it plays a rewarded video and reports success to the caller's
 * AdWatchCallback. showRewardDialog shows coins already claimed. When watchAd is true, go on runs
 * watchAd, claimRewardAfterAd and showRewardResult in turn, so a further reward is claimed only
 * after a successful video and is then shown in a result dialog. The close buttons and the result
 * dialog's dismissal each end in an interstitial ad, and every dialog reports its show, click and
 * close.
 */
package com.soldetec.business.walk.util

import android.app.Activity
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.main.view.widget.GetBubbleDialog
import com.soldetec.business.main.view.widget.RewardDialog
import com.soldetec.business.util.ResourceUtils
import com.soldetec.business.walk.bean.BubbleCoinRewardResult
import com.soldetec.business.walk.manager.WalkAdManager
import com.soldetec.business.walk.view.bean.BubbleData
import com.soldetec.common.listener.RewardDialogListener
import com.soldetec.common.view.dialog.reward.RewardResultDialog
import com.soldetec.lib.common.util.ActivityStateUtil
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.launch

object BubbleRewardDialogUtil {

    interface AdWatchCallback {
        fun onAdWatchSuccess()
    }

    @JvmStatic
    fun showGetBubbleRewardDialog(
        activity: ComponentActivity,
        bubble: BubbleData?,
        callback: AdWatchCallback?
    ) {
        // A null bubble or a destroyed activity means no dialog is built and nothing is reported.
        if (bubble == null || ActivityStateUtil.isDestroyed(activity)) {
            return
        }
        val dialog = GetBubbleDialog(activity, bubble.coin.toString(), object : RewardDialogListener {
            override fun onClickGoOn() {
                //激励视频
                activity.lifecycleScope.launch {
                    val result = VideoAdFactory.loadNormalVideo(
                        activity,
                        "rewardvideoqipao"
                    )
                    // Status 0 counts as a completed video. With a null callback, success is
                    // silent; any other status shows a retry toast.
                    if (result.status == 0) {
                        callback?.onAdWatchSuccess()
                    } else {
                        ToastUtil.show("广告播放异常，请稍后重试")
                    }
                }
                ActivityReporter.reportPageClick("null", bubble.type.toString())
            }

            override fun onClickClose() {
                //插屏广告
                showInsertAd(activity)
            }
        })
        dialog.config.gameType = "bigtcdb"
        // The close report fires on dismissal, however the dialog gets dismissed.
        dialog.setOnDismissListener { onGetDialogDismiss(bubble, it) }
        dialog.show()
        ActivityReporter.reportPageShow("null", bubble.type.toString())
    }

    private fun onGetDialogDismiss(bubble: BubbleData, dialog: DialogInterface) {
        ActivityReporter.reportPageClose("null", bubble.type.toString())
    }

    @JvmStatic
    fun showRewardDialog(
        activity: ComponentActivity,
        result: BubbleCoinRewardResult?,
        rewardItem: BubbleData?,
        watchAd: Boolean?
    ) {
        // Both inputs are needed: the dialog shows the result's coins, and the reports use the
        // bubble's type.
        if (rewardItem == null || result == null || ActivityStateUtil.isDestroyed(activity)) {
            return
        }
        val dialog = RewardDialog(
            activity,
            result.coin.toString(),
            watchAd,
            object : RewardDialogListener {
                override fun onClickGoOn() {
                    // A null or false watchAd means go on only reports the click.
                    if (watchAd == true) {
                        // Bubble types 1 to 3 map to reward types 5 to 7, and anything else maps
                        // to 0. For example, type 2 yields 6, which reaches claimReward as the
                        // string "6".
                        val bubbleType = when (rewardItem.type) {
                            1 -> 5
                            2 -> 6
                            3 -> 7
                            else -> 0
                        }
                        watchAd(activity, bubbleType)
                    }
                    ActivityReporter.reportPageClick("", rewardItem.type.toString())
                }

                override fun onClickClose() {
                    //插屏广告
                    showInsertAd(activity)
                }
            })
        dialog.config.gameType = "bigtcdb"
        dialog.setOnDismissListener { onRewardDialogDismiss(rewardItem, it) }
        dialog.show()
        ActivityReporter.reportPageShow("", rewardItem.type.toString())
    }

    private fun onRewardDialogDismiss(bubble: BubbleData, dialog: DialogInterface) {
        ActivityReporter.reportPageClose("", bubble.type.toString())
    }

    private fun watchAd(activity: ComponentActivity, bubbleType: Int) {
        activity.lifecycleScope.launch {
            val result = VideoAdFactory.loadNormalVideo(
                activity,
                "rewardvideoqipao"
            )
            // Only a status 0 result leads to a claim, and the ad result itself travels with the
            // claim request.
            if (result.status == 0) {
                claimRewardAfterAd(activity, bubbleType, result)
            } else {
                ToastUtil.show("广告播放异常，请稍后重试")
            }
        }
    }

    private fun claimRewardAfterAd(
        activity: Activity,
        bubbleType: Int,
        result: AdResultInfo<ATRewardVideoAd>
    ) {
        // The reward is claimed with the mapped type as a string plus the ad result, and the
        // returned reward opens the result dialog.
        WalkAdManager.getInstance().claimReward(
            bubbleType.toString(),
            result
        ) {
            showRewardResult(activity, bubbleType, it)
        }
    }

    private fun showRewardResult(
        activity: Activity,
        bubbleType: Int,
        result: BubbleCoinRewardResult
    ) {
        // The coin amount is turned into a string and filled into the reward_dialog_result text.
        val content = ResourceUtils.getString(
            R.string.reward_dialog_result,
            "" + result.coin
        )
        val dialog = RewardResultDialog(activity, content)
        dialog.setOnDismissListener { onRewardResultDismiss(activity, bubbleType, it) }
        dialog.config.gameType = "bigtcdb"
        dialog.show()
        ActivityReporter.reportPageShow("", bubbleType.toString())
    }

    private fun onRewardResultDismiss(activity: Activity, bubbleType: Int, dialog: DialogInterface) {
        // Dismissing the result dialog ends the chain with an interstitial, then reports the page
        // close under the mapped type.
        showInsertAd(activity)
        ActivityReporter.reportPageClose("", bubbleType.toString())
    }

    /**
     * Every interstitial in this object is requested here, with null as the last argument.
     */
    private fun showInsertAd(activity: Activity) {
        //插屏广告
        InterstitialAdFactory().loadDialogCloseFullScreenAd(
            activity,
            "insertsmallall",
            null
        )
    }
}
