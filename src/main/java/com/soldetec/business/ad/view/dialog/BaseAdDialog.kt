package com.soldetec.business.ad.view.dialog

import android.content.Context
import com.app.business.cash.RechargeManager
import com.anythink.nativead.api.NativeAd
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.factory.NativeAdFactory
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.common.view.dialog.BaseDialog
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.launch

abstract class BaseAdDialog(context: Context) : BaseDialog(context, R.style.AdOrActionDialog) {
    protected var adResult: AdResultInfo<NativeAd>? = null
    var adCallback: AdCallback<NativeAd>? = null
        private set
    var requestInfo = AdRequestInfo("", "bignormal", "your_placement_id")
        private set
    var loadingDialog = AdLoadingDialog(context)
        private set
    // The host screen's scope (taken from the constructor's context: the dialog's own is a theme
    // wrapper) ends the ad load with the screen, so the dialog is never shown on a dead window.
    private val scope = RechargeManager.scopeOf(context)

    abstract fun getRenderView(): BaseNativeAdRenderView?

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews() {}

    override fun show() {
        // With a render view and a game type, wait up to 3 s for the native ad before showing
        getRenderView()?.takeIf { requestInfo.gameType.isNotEmpty() }?.let {
            scope.launch {
                kotlinx.coroutines.withTimeoutOrNull(3000) {
                    // The dialog is shown and onAdLoaded runs once this load returns or the
                    // 3000 ms limit has passed.
                    adResult = NativeAdFactory.loadNativeAdSuspend(context, requestInfo, getRenderView()!!, loadingDialog, adCallback)
                }
                // The qualified super call is needed because show() is overridden here. A plain
                // show() would start the ad load again.
                super@BaseAdDialog.show()
                onAdLoaded()
            }
        } ?: super@BaseAdDialog.show()
    }

    /**
     * Hook called right after the dialog appears on the ad path. It is never called when show
     * falls through to the plain super call.
     */
    open fun onAdLoaded() {

    }
}
