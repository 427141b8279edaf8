/*
 * Drives the step-exchange screen and forwards every result to a nullable StepExchangeView. load()
 * starts the step chart through a StepChartPresenter, whose results come back to this class as its
 * StepChartView, and requests the exchange state from StepExchangeRepository. exchange() and
 * getBubbleReward claim rewards, either directly or after a reward video, whose outcome is read
 * from result.status. Each successful claim updates the view and then opens a RewardDialog.
 * startCountdown owns a single CountDownTimer, which release() cancels when the screen goes away.
 */
package com.soldetec.business.stepexchange.presenter

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.main.manager.MainManager
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.stepexchange.bean.StepBubbleBean
import com.soldetec.business.stepexchange.bean.StepExchangeBean
import com.soldetec.business.stepexchange.contract.StepExchangeContract.StepExchangeView
import com.soldetec.business.stepexchange.repository.StepExchangeRepository
import com.soldetec.business.stepexchange.view.StepBubbleView
import com.soldetec.business.stepexchange.view.StepExchangeDialog
import com.soldetec.business.userrecord.stepchart.bean.StepChartBean
import com.soldetec.business.userrecord.stepchart.presenter.StepChartPresenter
import com.soldetec.business.userrecord.stepchart.presenter.StepChartPresenter.StepChartView
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.business.walk.bean.BubbleCoinRewardResult
import com.soldetec.business.walk.manager.WalkAdManager
import com.soldetec.business.walk.manager.WalkAdManager.BubbleCoinCallback
import com.soldetec.common.view.dialog.reward.RewardDialog
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.launch

class StepExchangePresenter(
    private val view: StepExchangeView?,
) : StepChartView {
    private val repository = StepExchangeRepository()
    /**
     * Passes itself as the chart's view, so chart results arrive in onChartLoaded and onChartError
     * below.
     */
    private val chartPresenter = StepChartPresenter(this)
    private var countDownTimer: CountDownTimer? = null
    private var stepExchange: StepExchangeBean? = null

    /** Loads the exchange state and the step chart, whose results arrive via onChartLoaded or onChartError. */
    fun load() {
        chartPresenter.loadStepChart()
        repository.getStepExchange(object : StepExchangeRepository.StepExchangeListener {
            override fun onSuccess(stepExchangeBean: StepExchangeBean) {
                stepExchange = stepExchangeBean
                if (view != null) {
                    view.onStepExchangeLoaded(stepExchangeBean)
                }
            }

            override fun onFailure() {
                if (view != null) {
                    view.onStepExchangeFailed()
                }
            }
        })
    }

    /**
     * Any running timer is cancelled first, so only one countdown ticks at a time. Ticks come
     * every 1000 ms with the whole seconds left; integer division truncates, so 2500 ms left
     * reports 2. onFinish reports nothing.
     */
    fun startCountdown(countdownTime: Int) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = object : CountDownTimer((countdownTime * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view!!.onCountdown((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {}
        }
        countDownTimer?.start()
    }

    fun getBubbleReward(baseActivity: ComponentActivity, stepBubbleView: StepBubbleView) {
        // A bubble view with no bean is ignored.
        val stepBubbleBean = stepBubbleView.getStepBubbleBean() ?: return
        val bubbleType = stepBubbleBean.type
        // Only "yesterday_step" bubbles need a reward video first. The video runs in the
        // activity's lifecycleScope, so it is cancelled when the activity is destroyed.
        if ("yesterday_step" == bubbleType) {
            baseActivity.lifecycleScope.launch {
                val result =
                    VideoAdFactory.loadNormalVideo(baseActivity, "rewardvideobsdhqp")
                // Status 0 goes on to the claim. Status 2 shows a playback-error toast, 3 shows
                // the today_no_opportunity string, and any other status shows a generic retry
                // toast without claiming.
                when (result.status) {
                    0 -> {
                        repository.getBubbleReward(
                            stepBubbleBean.idx,
                            stepBubbleBean.got_num.toString(),
                            object : StepExchangeRepository.BubbleRewardListener {
                                override fun onGetBubbleRewardSuccess(
                                    rewardNum: String,
                                    rewardType: String,
                                ) {
                                    if (view != null) {
                                        view.onBubbleRewardReceived(rewardNum, rewardType)
                                    }

                                    // The bubble is hidden only after the server confirms the
                                    // reward, so a failed claim leaves it tappable.
                                    stepBubbleView.visibility = View.GONE
                                    showStepRewardDialog(
                                        baseActivity,
                                        rewardNum,
                                        rewardType,
                                        stepBubbleBean
                                    )
                                }
                            })
                    }

                    2 -> {
                        ToastUtil.show("视频播放异常，请稍后重试")
                    }

                    3 -> {
                        ToastUtil.show(R.string.today_no_opportunity)
                    }

                    else -> {
                        ToastUtil.show("视频不见了,请稍后再试")
                    }
                }
            }
        } else {
            // Every other bubble type is claimed at once, with got_num sent as a string.
            repository.getBubbleReward(stepBubbleBean.idx, "" + stepBubbleBean.got_num) { rewardNum, rewardType ->
                view!!.onBubbleRewardReceived(rewardNum, rewardType)

                stepBubbleView.visibility = View.GONE
                showStepRewardDialog(
                    baseActivity,
                    rewardNum,
                    rewardType,
                    stepBubbleBean
                )
            }
        }
    }

    fun release() {
        // Stops the countdown so no tick reaches a released view.
        countDownTimer?.cancel()
    }

    fun exchange(baseActivity: ComponentActivity, stepExchangeBean: StepExchangeBean) {
        val maxStep = stepExchangeBean.max_step
        val isOutMaxStep = stepExchangeBean.claimed_step > maxStep
        // At least 5 waiting coins are needed. For example, 4 waiting coins stop here, and
        // claimed_step above max_step picks the "all exchanged today" toast over the "walk more"
        // one.
        if (stepExchangeBean.wait_claim_coin < 5) {
            if (isOutMaxStep) {
                ToastUtil.show("今日步数已兑换完，请明日再来！")
            } else {
                ToastUtil.show("步数未到达，起来走走吧！")
            }
            return
        }


        val exchangeType = stepExchangeBean.type
        val exchangeStep = stepExchangeBean.wait_claim_step
        // Only passed on to the view with the exchange result. It does not change how the claim is
        // made.
        val isOutSingleStep = exchangeStep > stepExchangeBean.single_max_step
        // 无需观看广告时直接领取
        if (PollingManager.shouldSkipAd()) {
            // With ads skipped, the claim goes through with a null ad result.
            claimExchangeReward(baseActivity, exchangeType, exchangeStep, isOutSingleStep, null)
            return
        }

        watchAdToGetReward(baseActivity, exchangeType, exchangeStep, isOutSingleStep)
    }

    /**
     * Each call builds and shows a new StepExchangeDialog. No reference is kept, so this class
     * cannot dismiss it later.
     */
    fun showLoading(baseActivity: ComponentActivity, resId: Int) {
        val exchangeDialog = StepExchangeDialog(baseActivity)
        exchangeDialog.setTitle(resId)
        exchangeDialog.show()
    }

    override fun onChartLoaded(beanList: List<StepChartBean?>) {
        if (view != null) {
            view.onStepChartLoaded(beanList)
        }
    }

    override fun onChartError(message: String) {
        if (view != null) {
            view.onStepChartFailed()
        }
    }

    private fun watchAdToGetReward(
        baseActivity: ComponentActivity,
        type: Int,
        exchangeStep: Int,
        isOutSingleStep: Boolean,
    ) {
        baseActivity.lifecycleScope.launch {
            val result =
                VideoAdFactory.loadNormalVideo(baseActivity, "rewardvideoexchange")
            // Statuses -2, 0 and 3 all lead to the claim with the ad result attached. Only the
            // remaining statuses abort with a toast.
            when (result.status) {
                -2, 0 -> {
                    claimExchangeReward(baseActivity, type, exchangeStep, isOutSingleStep, result)
                }

                3 -> {
                    claimExchangeReward(baseActivity, type, exchangeStep, isOutSingleStep, result)
                }

                else -> {
                    ToastUtil.show("视频不见了,请稍后再试")
                }
            }
        }
    }

    private fun claimExchangeReward(
        activity: Activity,
        type: Int,
        exchangeStep: Int,
        isOutSingleStep: Boolean,
        result: AdResultInfo<ATRewardVideoAd>?,
    ) {
        // Wraps the view notification as the BubbleCoinCallback, so the view hears of the exchange
        // before the coin dialog opens.
        claimCoinReward(activity, type, exchangeStep, result,
            BubbleCoinCallback { bubbleCoinRewardResult ->
                if (view != null) {
                    view.onExchangeReward(bubbleCoinRewardResult, isOutSingleStep)
                }
            })
    }

    private fun claimCoinReward(
        activity: Activity,
        type: Int,
        exchangeStep: Int,
        result: AdResultInfo<ATRewardVideoAd>?,
        callback: BubbleCoinCallback?,
    ) {
        // The coin request runs through MainManager's runOnActivity for this activity. Its result
        // first reaches the optional callback and then the coin dialog.
        MainManager.getInstance().runOnActivity(activity) {
            WalkAdManager.getInstance().requestCoinReward(
                type.toString(),
                result
            ) { bubbleCoinRewardResult ->
                callback?.success(bubbleCoinRewardResult)
                showCoinRewardDialog(activity, bubbleCoinRewardResult)
            }
        }
    }

    private fun showStepRewardDialog(
        activity: Activity,
        rewardNum: String,
        rewardType: String,
        stepBubbleBean: StepBubbleBean,
    ) {
        // Uses the coin wording only when rewardType is exactly "coin". Any other type, including
        // an empty one, gets the step wording.
        var message = ResourceUtils.getString(R.string.reward_dialog_result, rewardNum)
        if ("coin" != rewardType) {
            message = ResourceUtils.getString(R.string.reward_dialog_result_get_step, rewardNum)
        }
        val rewardDialog = RewardDialog(activity, message, "继续走路")
        rewardDialog.setOnDismissListener { }
        // Bubble rewards tag their dialog with this game type, while showCoinRewardDialog sets an
        // empty one.
        rewardDialog.requestInfo.gameType = "bigbsdhqp"
        rewardDialog.show()
    }

    private fun showCoinRewardDialog(
        baseActivity: Activity,
        bubbleCoinRewardResult: BubbleCoinRewardResult,
    ) {
        // The coin amount comes from the claim result, not from the step count that was exchanged.
        val message = ResourceUtils.getString(R.string.reward_dialog_result, bubbleCoinRewardResult.coin)
        val rewardDialog = RewardDialog(baseActivity, message, "继续走路")
        rewardDialog.setOnDismissListener { }
        rewardDialog.requestInfo.gameType = ""
        rewardDialog.show()
    }
}
