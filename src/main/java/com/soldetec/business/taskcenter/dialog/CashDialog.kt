/*
 * Builds the video-cash dialog from layout dialog_task_video_cash on top of BaseAdDialog, whose ad
 * area is the CommonBigBtnAdMaterialView with id ad_material. The caller sets the config and
 * callback first; initViews then fills in the watched count and wires the two buttons. Back
 * presses and outside touches are ignored, so only the close icon or the go-on button dismisses
 * it.
 */
package com.soldetec.business.taskcenter.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.business.taskcenter.bean.VideoCashConfig
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

/**
 * The task centre's "watch videos, take cash" dialog: how many videos were watched; the button
 * hands the config to the callback, which plays the next video.
 */
class CashDialog(activity: ComponentActivity) : BaseAdDialog(activity) {

    interface OnCashDialogCallBack {
        fun onCashDialogClick(config: VideoCashConfig)
    }

    private var cashConfig: VideoCashConfig? = null
    private var callback: OnCashDialogCallBack? = null

    fun setCashConfig(config: VideoCashConfig) {
        cashConfig = config
    }

    fun setCallback(callback: OnCashDialogCallBack?) {
        this.callback = callback
    }

    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<View>(R.id.ad_material) as CommonBigBtnAdMaterialView?
    }

    override fun getLayoutId(): Int = R.layout.dialog_task_video_cash

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isBackCancelable(): Boolean = false

    override fun isOutsideCancelable(): Boolean = false

    /**
     * Reads cashConfig when it runs, so a config set afterwards is not shown; with no config the
     * count reads 0.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tv_cash_progress)?.text = "已观看${cashConfig?.now_times ?: 0}个视频"
        findViewById<TextView>(R.id.tv_go_on)?.clickWithTrigger {
            // Dismisses before calling back, so the next video starts with the dialog gone;
            // without a config nothing is called.
            dismiss()
            cashConfig?.let { callback?.onCashDialogClick(it) }
        }
        findViewById<ImageView>(R.id.iv_close)?.clickWithTrigger {
            dismiss()
        }
    }
}
