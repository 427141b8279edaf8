/*
 * Non-cancellable progress dialog shown while a withdrawal request runs. It shows the amount and
 * fills a progress bar from 0 to 100 over 3000 ms, the same span WithdrawManager keeps it on
 * screen at minimum. Layout, width and the ad view slot are supplied to BaseAdDialog through
 * overrides, and initViews fills the views.
 */
package com.soldetec.business.takecash.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

class LoadingDialog(
    context: Context,
    private val amount: String?,
    private val withdrawType: String,
    private val listener: RewardDialogListener?
) : BaseAdDialog(context) {
    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_with_draw_loading
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Back and outside taps are refused, so the dialog closes only through the close icon or the
     * code that opened it.
     */
    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }

    override fun initViews() {
        // A null amount is shown as 0.00.
        findViewById<TextView>(R.id.tv_money).text = amount ?: "0.00"
        val close = findViewById<ImageView>(R.id.iv_close)
        // The close icon notifies the listener (null when WithdrawManager builds this dialog) and
        // then dismisses.
        close?.clickWithTrigger {
            listener?.onClickClose()
            dismiss()
        }
        val progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 3000
        }
        // The progress bar is looked up again on every animation frame.
        progressAnimator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        }
        progressAnimator.start()
    }
}
