/*
 * Works in two steps. The first button click disables the button and asks the caller to run the
 * draw. setMoneyText, called with the result, sets drawn, shows the money and enables the button
 * again as a take action. After that, both the button and the close icon go through close, which
 * reports drawn and dismisses. Back and outside taps are off, so close is the only exit.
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
 * The round's lucky draw. "Start" runs the draw once; its result arrives through [setMoneyText].
 * Closing answers true when a result was shown, false otherwise.
 */
class LuckyDrawDialog(activity: Activity) : BaseAdDialog(activity) {
    private var onStart: (() -> Unit)? = null
    private var onClose: ((Boolean) -> Unit)? = null
    private var drawn = false

    fun setOnStart(block: () -> Unit) {
        onStart = block
    }

    fun setOnClose(block: (Boolean) -> Unit) {
        onClose = block
    }

    fun setMoneyText(money: String) {
        drawn = true
        findViewById<TextView>(R.id.tv_money)?.text = money
        findViewById<TextView>(R.id.tv_go_on)?.apply {
            text = "收下"
            isEnabled = true
        }
    }

    override fun getLayoutId() = R.layout.dialog_lucky_draw

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun isBackCancelable() = false

    override fun isOutsideCancelable() = false

    override fun getRenderView(): BaseNativeAdRenderView? = findViewById<CommonBottomAdMaterialView>(R.id.ad_material)

    override fun initViews() {
        findViewById<TextView>(R.id.tv_go_on)?.clickWithTrigger {
            if (drawn) {
                close()
            } else {
                // Disabled before onStart so repeated taps cannot start the draw twice. Only
                // setMoneyText enables it again, so if no result comes back, the close icon is the
                // only control left.
                it.isEnabled = false
                onStart?.invoke()
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.clickWithTrigger { close() }
    }

    private fun close() {
        onClose?.invoke(drawn)
        dismiss()
    }
}
