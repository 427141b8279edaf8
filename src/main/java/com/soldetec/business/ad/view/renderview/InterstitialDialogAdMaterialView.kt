/*
 * Supplies the layout and size values for a native ad inside an interstitial dialog. It is the
 * only render view here that sets both media sides, dp2px(315) wide by dp2px(558) tall, and it
 * uses no horizontal padding.
 */
package com.soldetec.business.ad.view.renderview

import android.content.Context
import android.util.AttributeSet
import com.soldetec.business.utils.DensityUtils
import com.soldetec.wanduoduo.R

class InterstitialDialogAdMaterialView : BaseNativeAdRenderView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.interstitial_dialog_material
    }

    override fun getMediaWidth(): Int {
        // Together with the height this keeps a 315:558 ratio in whatever unit dp2px returns.
        return DensityUtils.dp2px(315)
    }

    override fun getMediaHeight(): Int {
        return DensityUtils.dp2px(558)
    }

    override fun getHorizontalPadding(): Int {
        return 0
    }
}
