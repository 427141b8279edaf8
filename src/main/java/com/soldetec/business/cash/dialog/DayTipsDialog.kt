/*
 * Shows a dialog with an ad slot whose title and text depend on whether the reward applies today
 * or tomorrow. Tapping continue reports true to the caller's callback and then dismisses.
 */
package com.soldetec.business.cash.dialog

import android.content.Context
import android.view.WindowManager
import android.widget.TextView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

/**
 * 提现5元提示弹框
 */
class DayTipsDialog(
    private val mContext: Context,
    private val today: Boolean,
    private var onContinue: ((continueVideo: Boolean) -> Unit)?
) : BaseAdDialog(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_next_day_tips
    }

    /**
     * Neither outside touches nor the back key cancel it, so the continue button is the dialog's
     * own way to close.
     */
    override fun isOutsideCancelable(): Boolean {
        return false
    }

    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)
    }

    override fun initViews() {
        if (today) {
            findViewById<TextView>(R.id.tv_title).text = "提现5元"
            findViewById<TextView>(R.id.tv_desc).text = "5元生效已到账，快去做任务领取吧！"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "明日提现5元"
            findViewById<TextView>(R.id.tv_desc).text = "明日5元生效到账，记得来领取哦！"
        }
        // If the layout has no continue view, no click handler is set and onContinue is never
        // invoked from here.
        findViewById<TextView>(R.id.tv_go_on)?.let {
            it.clickWithTrigger {
                onContinue?.invoke(true)
                dismiss()
            }
        }
    }
}
