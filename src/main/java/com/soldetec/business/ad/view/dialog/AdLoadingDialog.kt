/*
 * Shows a wrap-content loading dialog in the AdOrActionDialog style that plays a coin animation
 * from the ad_coin_loading.svga asset and cannot be cancelled by back or an outside touch.
 */
package com.soldetec.business.ad.view.dialog

import android.content.Context
import android.view.ViewGroup
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.common.view.dialog.BaseDialog
import com.soldetec.wanduoduo.R

/**
 * BaseAdDialog creates one of these per dialog and passes it to
 * NativeAdFactory.loadNativeAdSuspend while a native ad loads.
 */
class AdLoadingDialog(context: Context) : BaseDialog(context, R.style.AdOrActionDialog) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_ad_loading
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

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun initViews() {
        SvgaLoader.loadAsset(findViewById(R.id.svg_loading), "ad_coin_loading.svga")
    }
}
