/*
 * Supplies the layout and size values for a native ad drawn on a common background: a horizontal
 * padding of twice dp2px(12), a media height of dp2px(210) and a media width of 0.
 */
package com.soldetec.business.ad.view.renderview

import android.content.Context
import android.util.AttributeSet
import com.soldetec.business.utils.DensityUtils
import com.soldetec.wanduoduo.R

class CommonBgAdMaterialView : BaseNativeAdRenderView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.common_bg_ad_material
    }

    override fun getHorizontalPadding(): Int {
        // The dp2px(12) result is counted twice, so if it yields 36 this returns 72.
        return DensityUtils.dp2px(12) * 2
    }

    override fun getMediaWidth(): Int {
        // Returns 0 rather than a pixel size; only the height is fixed.
        return 0
    }

    override fun getMediaHeight(): Int {
        return DensityUtils.dp2px(210)
    }
}
