/*
 * Loads self-rendered native ads through the inherited loadNativeAd, either fire-and-forget with a
 * fixed big-native request or as a suspend call that returns the load result.
 */
package com.soldetec.business.ad.factory

import android.app.Dialog
import android.content.Context
import com.anythink.nativead.api.NativeAd
import com.app.business.ad.base.BaseNativeAd
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 原生广告工厂
 */
object NativeAdFactory : BaseNativeAd() {

    /**
     * 加载大自渲染原生广告
     */
    fun loadBigNativeAd(
        context: Context,
        gameType: String,
        nativeAdRenderView: BaseNativeAdRenderView?,
        callback: AdCallback<NativeAd>? = null,
    ) {
        // Big native ads use the bignormal page type and its placement id; no dialog is attached,
        // so nothing is dismissed on show.
        val adRequestInfo =
            AdRequestInfo(gameType = gameType, pgType = "bignormal", placementId = "PLACEMENT_ID_BIG_NORMAL")
        loadNativeAd(context, adRequestInfo, nativeAdRenderView, null, callback)
    }

    /**
     * 加载原生广告
     * @param context Context
     * @param adRequestInfo AdRequestInfo
     * @param dialog Dialog
     * @param callback AdCallback<NativeAd>
     */
    suspend fun loadNativeAdSuspend(
        context: Context,
        adRequestInfo: AdRequestInfo,
        adRenderView: BaseNativeAdRenderView?,
        dialog: Dialog?,
        callback: AdCallback<NativeAd>?,
    ): AdResultInfo<NativeAd> {
        // Suspends until NativeAdCallback reports a load result; the dialog goes both to
        // loadNativeAd and to the wrapper, which dismisses it when the ad shows. If the caller is
        // cancelled first, the wrapper skips resuming.
        return suspendCancellableCoroutine { continuation ->
            loadNativeAd(
                context,
                adRequestInfo,
                adRenderView,
                dialog,
                NativeAdCallback(callback, continuation, dialog)
            )
        }
    }
}
