/*
 * Shows an ad dialog for a reward result. It has a title, an icon and a go-on button, and its ad
 * material goes into a bottom native ad view. Setup happens in initViews. A tap on the go-on
 * button first notifies the listener, then passes the ad result to resultCallback if one is held,
 * and then dismisses the dialog.
 */
package com.soldetec.common.view.dialog.reward

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.anythink.nativead.api.NativeAd
import com.qsmy.svgaplayer.SVGAImageView
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBottomAdMaterialView
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.common.utils.ViewAnimator
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

open class RewardDialog : BaseAdDialog {

    /**
     * Short form: no custom button text and the default coin icon.
     */
    constructor(context: Context, title: String?, listener: RewardDialogListener? = null) : this(context, title, null, R.drawable.icon_coin_result, listener)

    constructor(
        context: Context,
        title: String?,
        goOnText: String? = null,
        iconRes: Int = R.drawable.icon_coin_result,
        listener: RewardDialogListener? = null
    ) : super(context) {
        this.title = title
        this.clickListener = listener
        this.goOnText = goOnText
        this.iconRes = iconRes
    }

    private val title: String?
    private val goOnText: String?
    private val iconRes: Int
    private val clickListener: RewardDialogListener?
    var resultCallback:((AdResultInfo<NativeAd>) -> Unit) ?= null

    /**
     * Neither back nor an outside touch cancels, so within this class the go-on tap is the only
     * way the dialog dismisses.
     */
    override fun isBackCancelable() = false

    override fun isOutsideCancelable() = false

    override fun getLayoutId() = R.layout.dialog_reward_result

    override fun getRenderView(): BaseNativeAdRenderView? = findViewById<CommonBottomAdMaterialView>(R.id.ad_material)

    override fun initViews() {
        SvgaLoader.load(findViewById<SVGAImageView>(R.id.svg_light), "dialog_light.svga")

        findViewById<ImageView>(R.id.icon).apply {
            setImageResource(iconRes)
            // The icon is animated through the listed values, which rise to 1.2 and settle at 1.0.
            ViewAnimator.animate(
                this,
                300,
                0, floatArrayOf(0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.2f, 1.0f),
            )
        }

        findViewById<TextView>(R.id.tv_title).text = title ?: ""
        // When goOnText is null, the button falls back to the string resource.
        findViewById<TextView>(R.id.tv_go_on).text = goOnText ?: context.getString(R.string.reward_dialog_know)

        findViewById<TextView>(R.id.tv_go_on)?.clickWithTrigger {
            clickListener?.onClickGoOn()
            // resultCallback runs only when an ad result exists; a dialog shown without one just
            // notifies the listener.
            adResult?.let { this.resultCallback?.invoke(it) }
            dismiss()
        }
    }

}
