/*
 * Non-cancellable dialog with a continue button and a close icon. Its layout, width and ad view
 * slot are handed to BaseAdDialog through overrides, and initViews wires the two controls to the
 * listener.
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

class WithdrawAuthDialog(context: Context, private val withdrawType: String, private val listener: RewardDialogListener?) : BaseAdDialog(context) {
    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_with_draw_authentication
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * With back and outside taps refused, a user can close the dialog only through the two
     * controls below, and each of them reports to the listener.
     */
    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }

    /**
     * Each control calls the listener first and then dismisses; a null listener still dismisses.
     * If either view is absent from the layout, its wiring is skipped.
     */
    override fun initViews() {
        val btn = findViewById<TextView>(R.id.tv_go_on)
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
