/*
 * Fills in the money and button text, then wires the button and the close icon. Both clicks call
 * the choice callback before dismissing, so the caller hears the answer while the dialog is still
 * showing; with no callback set, a click only dismisses. Back and outside taps are turned off, so
 * these two clicks are the only ways out. CashResultDialog reuses this class with a fixed label.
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

/**
 * The cash found in the packet. The button answers true (double it when [isCanDouble], else just
 * take it; [label] names it otherwise), close answers false; either dismisses.
 */
open class CashDialog(
    activity: Activity,
    private val money: String,
    private val isCanDouble: Boolean,
    private val label: String? = null
) : BaseAdDialog(activity) {
    private var onChoice: ((Boolean) -> Unit)? = null

    fun setOnChoice(block: (Boolean) -> Unit) {
        onChoice = block
    }

    override fun getLayoutId() = R.layout.dialog_packet_cash

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isBackCancelable() = false

    override fun isOutsideCancelable() = false

    override fun getRenderView(): BaseNativeAdRenderView? = findViewById<CommonBottomAdMaterialView>(R.id.ad_material)

    override fun initViews() {
        findViewById<TextView>(R.id.tv_money).text = money
        // A given label always wins over both default texts.
        findViewById<TextView>(R.id.tv_go_on).text = label ?: if (isCanDouble) "看视频翻倍" else "开心收下"
        findViewById<TextView>(R.id.tv_go_on)?.clickWithTrigger {
            onChoice?.invoke(true)
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close)?.clickWithTrigger {
            onChoice?.invoke(false)
            dismiss()
        }
    }
}
