/*
 * Fills a 290 dp dialog from values set before it is shown: the amount claimed, the last day's
 * time and money, and the next day's time and money. It then draws the progress bar from the
 * claimed amount against the last day's money. The money values arrive as strings and are
 * converted to hundredths for the bar.
 */
package com.soldetec.business.sign

import android.widget.TextView
import com.soldetec.business.common.view.dialog.BaseDialogFragment
import com.soldetec.business.sign.view.SignProgressBar
import com.soldetec.business.utils.DensityUtils
import com.soldetec.wanduoduo.R

/**
 * How far the money claimed so far is from the last day's reward, and what the next day brings
 * (no next-day line when the next day is the last one).
 */
class SignRewardProgressDialog : BaseDialogFragment() {

    private var lastBean: SignRewardItemBean? = null
    private var reward: String = ""
    private var showMoney: String? = null
    private var time: String? = null

    fun setLastBean(bean: SignRewardItemBean?) {
        lastBean = bean
    }

    fun setReward(reward: String) {
        this.reward = reward
    }

    fun setShowMoney(showMoney: String?) {
        this.showMoney = showMoney
    }

    fun setTime(time: String?) {
        this.time = time
    }

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_sign_reward).text = "已领取${reward}元"
        // A missing last bean leaves both parts blank instead of printing null.
        view.findViewById<TextView>(R.id.tv_sign_last).text = "${lastBean?.time ?: ""}可得${lastBean?.show_money ?: ""}元"
        val next = view.findViewById<TextView>(R.id.tv_sign_next_money)
        // The next-day line is empty when showMoney is null or empty, which is how the last day is
        // marked.
        next.text = if (showMoney.isNullOrEmpty()) "" else "${time ?: ""}签到可得${showMoney}元"
        // Both values are scaled to hundredths so fractional amounts compare as integers. For
        // example, reward "1.5" and last money "3" give progress 150 of max 300. A string that
        // cannot be parsed counts as 0.
        val max = ((lastBean?.show_money?.toFloatOrNull() ?: 0f) * 100).toInt()
        view.findViewById<SignProgressBar>(R.id.sign_progress).setProgress(((reward.toFloatOrNull() ?: 0f) * 100).toInt(), max)
        view.findViewById<TextView>(R.id.tv_sign_ok).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.dialog_sign_reward_progress

    override fun getDialogWidth() = DensityUtils.dp2px(290)

    override fun getDialogTag() = "SignRewardProgressDialog"
}
