/*
 * Shows an ad dialog for a reward with a title, an optional description and both a go-on button
 * and a close button. Each button reports its own listener callback before dismissing. The ad
 * material renders into a big-button native ad view, and the dialog height wraps its content.
 */
package com.soldetec.common.view.dialog.reward

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qsmy.svgaplayer.SVGAImageView
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.common.utils.ViewAnimator
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

class RewardGoOnDialog(
    context: Context,
    private val title: String?,
    private val description: String?,
    private val clickListener: RewardDialogListener?
) : BaseAdDialog(context) {

    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable() = false

    override fun getLayoutId() = R.layout.dialog_reward_result_go_on

    override fun getRenderView(): BaseNativeAdRenderView? = findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title ?: ""
        ViewAnimator.animateLight(findViewById<ImageView>(R.id.iv_light))
        SvgaLoader.load(findViewById<SVGAImageView>(R.id.svg_coin), "dialog_coin_down.svga")
        // A null or empty description hides the line entirely rather than leaving a blank gap.
        if (description.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_desc).text = description
            // Visibility is set explicitly, so the text shows even if the layout starts it hidden.
            findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_go_on)?.clickWithTrigger {
            clickListener?.onClickGoOn()
            dismiss()
        }
        // Close is the only control that calls onClickClose; go-on and close share the 500 ms
        // click debounce.
        findViewById<ImageView>(R.id.iv_close)?.clickWithTrigger {
            clickListener?.onClickClose()
            dismiss()
        }
    }

    /**
     * The dialog is sized to its content, so its height changes depending on whether the
     * description line is shown.
     */
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
