/*
 * Defines the callbacks a step-exchange screen receives: the exchange state loaded or failed, a
 * countdown tick in seconds, and a bubble reward. It also covers the step chart loaded or failed,
 * and an exchange reward that comes with an isOutSingleStep flag.
 */
package com.soldetec.business.stepexchange.contract

import com.soldetec.business.stepexchange.bean.StepExchangeBean
import com.soldetec.business.userrecord.stepchart.bean.StepChartBean
import com.soldetec.business.walk.bean.BubbleCoinRewardResult

interface StepExchangeContract {
    interface StepExchangeView {
        fun onStepExchangeLoaded(bean: StepExchangeBean)
        fun onStepExchangeFailed()
        fun onCountdown(seconds: Int)
        fun onBubbleRewardReceived(rewardNum: String, rewardType: String)
        fun onStepChartLoaded(beanList: List<StepChartBean?>)
        fun onStepChartFailed()
        fun onExchangeReward(result: BubbleCoinRewardResult, isOutSingleStep: Boolean)
    }
}
