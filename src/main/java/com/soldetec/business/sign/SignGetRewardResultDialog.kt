/*
 * Shows the reward string with a unit suffix in a BaseDialogFragment 290 dp wide. The next button
 * dismisses the dialog and then runs the optional callback. The reward and the listener must be
 * set before the view is built, because initView reads them only once.
 */
package com.soldetec.business.sign

import android.widget.TextView
import com.soldetec.business.common.view.dialog.BaseDialogFragment
import com.soldetec.business.utils.DensityUtils
import com.soldetec.wanduoduo.R

/** The money just claimed by signing in; "next" leads on to the progress dialog. */
class SignGetRewardResultDialog : BaseDialogFragment() {

    private var reward: String = ""
    private var onNext: (() -> Unit)? = null

    fun setOnNextListener(listener: () -> Unit) {
        onNext = listener
    }

    fun setReward(reward: String) {
        this.reward = reward
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_sign_reward).text = "${reward}元"
        requireView().findViewById<TextView>(R.id.tv_sign_next).setOnClickListener {
            dismiss()
            onNext?.invoke()
        }
    }

    override fun getLayoutId() = R.layout.dialog_sign_get_reward_result

    override fun getDialogWidth() = DensityUtils.dp2px(290)

    override fun getDialogTag() = "SignGetRewardResultDialog"
}
