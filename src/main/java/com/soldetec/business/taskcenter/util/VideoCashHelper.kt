/*
 * Runs the video cash task: clicking the "video_tx" task item while its status is 0 or 1 loads a
 * VideoCashConfig and shows a CashDialog. Confirming the dialog plays a reward video, and its ad
 * value params go to submitCash. submitCash picks the reward stage from the config and requests
 * the reward. The same config object flows through the dialog, the video listener and the withdraw
 * callback, and the callback mutates it before submitting again. Each reward outcome refreshes the
 * task center and the home guide.
 */
package com.soldetec.business.taskcenter.util

import android.app.Activity
import android.text.TextUtils
import androidx.activity.ComponentActivity
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.business.taskcenter.listener.TaskProgressListener
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean
import com.soldetec.business.taskcenter.bean.VideoCashConfig
import com.soldetec.business.taskcenter.dialog.CashDialog
import com.soldetec.business.taskcenter.manager.TaskCenterManager
import com.soldetec.business.walk.manager.HomeActivitiesManager
import com.soldetec.common.view.dialog.reward.RewardDialog
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 功能描述：视频现金激励提取助手
 */
object VideoCashHelper {

    /**
     * Exact task ids handled by this helper; only "video_tx" is listed.
     */
    private val VIDEO_TASK_IDS = arrayOf("video_tx")

    @JvmStatic
    fun isVideoTask(id: String?): Boolean {
        // TextUtils.equals matches on content, so a null id never equals a listed id and the
        // method returns false.
        for (videoTaskId in VIDEO_TASK_IDS) {
            if (TextUtils.equals(videoTaskId, id)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun onTaskClick(activity: ComponentActivity, bean: TaskCenterItemBean, listener: TaskProgressListener?, reportEntryActivity: Boolean) {
        val taskId = bean.id
        if (TextUtils.isEmpty(taskId)) {
            return
        }
        val status = bean.status
        var statusStr = "" + status
        // The cash dialog opens only for this task id in status 0 or 1, and only if the config
        // loads as non-null; otherwise only the report below can happen.
        if (TextUtils.equals(taskId, "video_tx") && (status == 0 || status == 1)) {
            TaskRewardApi.loadVideoCashConfig { config ->
                config?.let {
                    showCashDialog(activity, it)
                }
            }
        }
        // A null or empty actentryId becomes "", which blocks the report below.
        val actentryId = if (!TextUtils.isEmpty(bean.actentryId)) bean.actentryId else ""
        // Reported only when the item has an actentryId and reportEntryActivity is set.
        if (!TextUtils.isEmpty(actentryId) && reportEntryActivity) {
            ActivityReporter.reportActivity(actentryId, "entry", statusStr, "click", "task", "")
        }
    }

    fun showCashDialog(activity: ComponentActivity, cashConfig: VideoCashConfig) {
        val dialog = CashDialog(activity)
        dialog.setCashConfig(cashConfig)
        dialog.requestInfo.gameType = "bigksptx"
        dialog.setCallback(CashDialogCallback(activity))
        dialog.show()
    }

    private fun submitCash(activity: ComponentActivity, config: VideoCashConfig?, ecpmInfo: String?) {
        if (config == null) {
            return
        }
        // Stage choice: a positive v3 with status 2 gives "withdraw"; otherwise a positive v2
        // gives "v3"; otherwise a positive v1 gives "v2"; otherwise "v1". For example, v1=5, v2=0,
        // v3=0 gives "v2", and v3>0 with status 1 still falls through to the v2/v1 checks.
        val type = if (config.v3 <= 0 || config.status != 2) {
            if (config.v2 <= 0) {
                if (config.v1 <= 0) "v1" else "v2"
            } else {
                "v3"
            }
        } else {
            "withdraw"
        }
        // The current count is sent as a string, e.g. now_times 3 becomes "3".
        TaskRewardApi.requestTaskReward(type, "" + config.now_times, ecpmInfo, CashWithdrawCallback(activity, config))
    }

    private fun watchRewardVideo(activity: Activity, listener: RewardVideoListener) {
        // Each call launches on a fresh main-thread scope. Status 0 passes the loaded result on,
        // and status 3 passes null, so the cash is still submitted with null ecpm info. Status 2
        // and any other status only show a toast and submit nothing.
        MainScope().launch {
            val result = VideoAdFactory.loadNormalVideo(activity, "rewardvideoksptx")
            val status = result.status
            if (status == 0) {
                listener.onResult(result)
            } else if (status == 2) {
                ToastUtil.show("视频播放异常，请稍后重试")
            } else if (status == 3) {
                listener.onResult(null)
            } else {
                ToastUtil.show("视频不见了,请稍后再试")
            }
        }
    }

    /**
     * Bridges the dialog click to playing a video for the config the dialog returns.
     */
    private class CashDialogCallback(private val activity: ComponentActivity) : CashDialog.OnCashDialogCallBack {
        override fun onCashDialogClick(config: VideoCashConfig) {
            watchRewardVideo(activity, CashRewardListener(activity, config))
        }
    }

    /**
     * Handles the reward request result for one config, and holds that config so a cash result can
     * trigger the withdraw step.
     */
    private class CashWithdrawCallback(private val activity: ComponentActivity, private val config: VideoCashConfig) : TaskRewardApi.CoinRewardCallback {

        /**
         * Coin rewards show the amount in a RewardDialog, then refresh the task list and the home
         * guide.
         */
        override fun onCoinReward(coin: String) {
            val tip = ResourceUtils.getString(R.string.reward_dialog_result, coin)
            val dialog = RewardDialog(activity, tip, CoinRewardDialogListener())
            dialog.setOnDismissListener { }
            dialog.requestInfo.gameType = "bigksptx"
            dialog.show()
            ActivityReporter.reportEntryShow("")
            TaskCenterManager.getInstance().refresh(activity)
            HomeActivitiesManager.instance.loadGuide()
        }

        override fun onCashReward(tqValue: String, payType: String) {
            // A positive v3 with status 2 makes the resubmit below pick "withdraw", sent with an
            // empty ecpm info.
            config.v3 = System.currentTimeMillis()
            config.status = 2
            submitCash(activity, config, "")
            TaskCenterManager.getInstance().refresh(activity)
            HomeActivitiesManager.instance.loadGuide()
        }

        /**
         * A finished withdrawal needs no dialog here, so it only refreshes the task and guide
         * state.
         */
        override fun onWithdrawReward(tqId: String, tqValue: String, payType: String) {
            TaskCenterManager.getInstance().refresh(activity)
            HomeActivitiesManager.instance.loadGuide()
        }

        override fun onNoReward() {
        }

        private class CoinRewardDialogListener : com.soldetec.common.callback.RewardDialogListener {
            override fun onClickGoOn() {
                ActivityReporter.reportPageClick("")
            }

            override fun onClickClose() {
            }
        }
    }

    /**
     * Ends the video step by handing the config and the ad result to submitCash.
     */
    private class CashRewardListener(private val activity: ComponentActivity, private val config: VideoCashConfig) : RewardVideoListener {
        override fun onResult(videoResult: AdResultInfo<out ATRewardVideoAd?>?) {
            // The ad's value params go out as the ecpm info; a null result sends null.
            submitCash(activity, config, videoResult?.adValueParams)
        }
    }

    /**
     * Receives the video outcome; a null result means the ad reported status 3.
     */
    interface RewardVideoListener {
        fun onResult(videoResult: AdResultInfo<out ATRewardVideoAd?>?)
    }
}
