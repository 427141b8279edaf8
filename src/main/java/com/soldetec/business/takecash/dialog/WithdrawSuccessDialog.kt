/*
 * Non-cancellable dialog that reports a completed withdrawal and its amount;
 * WithdrawManager.doWithdraw opens it after the request succeeds. It hands its layout, width and
 * ad view slot to BaseAdDialog through overrides, and initViews fills in the amount and wires the
 * continue button and close icon.
 */
package com.soldetec.business.takecash.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

class WithdrawSuccessDialog(context: Context,private val   amount:String?, private val withdrawType: String, private val listener: RewardDialogListener?) : BaseAdDialog(context) {
    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_with_draw_success
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Back and outside taps are refused, so only the two controls, or code, can close it.
     */
    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }

    override fun initViews() {
        // A null amount shows 0.00, the same default LoadingDialog uses.
        findViewById<TextView>(R.id.tv_money).text = amount ?: "0.00"
        val btn = findViewById<TextView>(R.id.tv_go_on)
        // Both controls notify the listener before dismissing. The listener WithdrawManager passes
        // has empty handlers, so from there they only close the dialog.
        btn?.clickWithTrigger {
            listener?.onClickGoOn()
            dismiss()
        }
        val close = findViewById<ImageView>(R.id.iv_close)
        close?.clickWithTrigger {
            listener?.onClickClose()
            dismiss()
        }
    }
}
