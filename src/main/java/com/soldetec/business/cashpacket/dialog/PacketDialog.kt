/*
 * The caller's callback hears true from the open text and false from the close icon, and is called
 * before dismiss; with none set, either click just dismisses. Back and outside taps are turned
 * off, so one of these two clicks is the only way the dialog ends.
 */
package com.soldetec.business.cashpacket.dialog

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBottomAdMaterialView
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

/** The video cash packet: "open" answers true, close answers false; either dismisses. */
class PacketDialog(activity: Activity) : BaseAdDialog(activity) {
    private var onResult: ((Boolean) -> Unit)? = null

    fun setOnResult(block: (Boolean) -> Unit) {
        onResult = block
    }

    override fun getLayoutId() = R.layout.dialog_cash_packet

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isBackCancelable() = false

    override fun isOutsideCancelable() = false

    /**
     * Looked up by id in the layout that getLayoutId names.
     */
    override fun getRenderView(): BaseNativeAdRenderView? = findViewById<CommonBottomAdMaterialView>(R.id.ad_material)

    override fun initViews() {
        findViewById<TextView>(R.id.tv_open)?.clickWithTrigger {
            onResult?.invoke(true)
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close)?.clickWithTrigger {
            onResult?.invoke(false)
            dismiss()
        }
    }
}
