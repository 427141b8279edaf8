/*
 * Shows an ad-failure dialog over an SVGA background animation loaded from assets and reports the
 * user's choice through callback: true from the tv_button view, false from the close icon, and
 * each of those clicks also dismisses the dialog. Back and outside-touch cancelling are turned off
 * here, so these two views are the dialog's own ways out.
 */
package com.soldetec.business.ad.view.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.common.view.dialog.BaseDialog
import com.soldetec.common.utils.ClickUtils
import com.soldetec.wanduoduo.R

class AdFailDialog(context: Context) : BaseDialog(context, 0) {
    /**
     * Read when a click lands, not when the views are built, so it can be set any time before the
     * user taps; if it is still null, the click only dismisses.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad_fail
    }

    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews() {
        SvgaLoader.loadAsset(findViewById(R.id.iv_bg), "ad_bg.svga")
        findViewById<ImageView>(R.id.iv_dialog_close)?.let {
            ClickUtils.setSingleClickListener(it, callback = {
                callback?.invoke(false)
                dismiss()
            })
        }
        findViewById<TextView>(R.id.tv_button)?.let {
            ClickUtils.setSingleClickListener(it, callback = {
                callback?.invoke(true)
                dismiss()
            })
        }
    }
}
