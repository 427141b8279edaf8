/*
 * Loads one native ad through the ATNative SDK inside a coroutine and gives the caller a
 * status-coded AdResultInfo through an AdCallback. loadNativeAd first checks two AdManager gates.
 * It then builds an ATNative with the request attached and suspends in awaitAtNativeLoad until the
 * network listener answers. After that it fetches the ad and suspends in showNativeAd, which
 * applies further filters, wires the impression, click and close listeners, and renders the ad
 * into the optional view. Both suspend helpers turn SDK listener callbacks into a single resume
 * guarded by isActive, and every stage queues an AdReporter log into TopOnLogReport.
 */
package com.app.business.ad.base

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.game.business.ad.AdCallback
import com.game.business.ad.AdManager
import com.game.business.ad.report.AdReporter
import com.game.business.ad.report.TopOnLogReport
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no fields, so each loadNativeAd call builds its own ATNative and keeps no state between
 * calls.
 */
abstract class BaseNativeAd {

    /**
     * Loads a native ad for [adRequestInfo], shows it in [customNativeAdView] if one is given,
     * and passes the load result to [callback].
     */
    fun loadNativeAd(
        context: Context,
        adRequestInfo: AdRequestInfo,
        customNativeAdView: BaseNativeAdRenderView?,
        loadingDialog: Dialog?,
        callback: AdCallback<NativeAd>?
    ) {
        // An activity's lifecycleScope cancels the pending load when the activity is destroyed;
        // any other context falls back to a fresh MainScope that nothing here cancels.
        val scope: CoroutineScope = if (context is ComponentActivity) {
            context.lifecycleScope
        } else {
            MainScope()
        }
        scope.launch {
            // Status 1 is the default, and the callback still gets it if the load succeeds but
            // getNativeAd returns null, because the show step is then skipped.
            var adResultInfo = AdResultInfo<NativeAd>(1)
            // An active position ends the call with status -2 before any dialog, request or log.
            if (AdManager.isPositionActive(adRequestInfo.gameType)) {
                adResultInfo = AdResultInfo<NativeAd>(-2)
                callback?.onAdLoadCallback(adResultInfo)
                return@launch
            }

            // A time filter ends the call with status 3, the same status the low-eCPM filter in
            // showNativeAd uses, so the two cannot be told apart by status alone.
            if (AdManager.isFilteredByTime(adRequestInfo.pgType)) {
                adResultInfo = AdResultInfo<NativeAd>(3)
                callback?.onAdLoadCallback(adResultInfo)
                return@launch
            }

            val contextReference = WeakReference<Context>(context)
            // The dialog is shown only after both gates pass, so the early returns above never
            // need to dismiss it.
            loadingDialog?.show()

            // Each call stores a fresh routeId on the shared request object, so every report built
            // later for this load carries the same id.
            adRequestInfo.routeId = AdManager.generateRequestId()
            val adKey = AdManager.getAdKey(adRequestInfo.gameType)
            ATNative.entryAdScenario(adRequestInfo.placementId, adKey)

            val atNative: ATNative = buildAtNative(contextReference.get()!!, adRequestInfo)
            // Suspends until onNativeAdLoaded resumes with status 0 or onNativeAdLoadFail resumes
            // with status 1.
            val atNativeLoadResult = awaitAtNativeLoad(atNative, adRequestInfo)
            var nativeAd: NativeAd? = null
            if (atNativeLoadResult.status == 0) {
                // The ad is fetched with the same adKey passed to entryAdScenario above.
                nativeAd = atNative.getNativeAd(adKey)
                val log = AdReporter.reportReturn(adRequestInfo, nativeAd?.adInfo)
                TopOnLogReport.addLog(log)
            } else {
                adResultInfo = atNativeLoadResult
            }

            nativeAd?.let {
                // On success this replaces the result with status 0 and the ad; filtered ads give
                // status 4 (express) or 3 (low eCPM).
                adResultInfo = showNativeAd(it, adRequestInfo, customNativeAdView, callback)
            }
            // The dialog is dismissed on every path that showed it, and only then does the
            // callback get the final result.
            loadingDialog?.dismiss()
            callback?.onAdLoadCallback(adResultInfo)
        }
    }

    //Display the native advertisement and return the display result
    private suspend fun showNativeAd(
        nativeAd: NativeAd?,
        adRequestInfo: AdRequestInfo?,
        customNativeAdView: BaseNativeAdRenderView?,
        callback: AdCallback<NativeAd>?
    ): AdResultInfo<NativeAd> {
        // Each branch resumes at most once, and the isActive check skips the resume when the
        // continuation is no longer active.
        return suspendCancellableCoroutine { continuation ->
            nativeAd?.let { nativeAd ->
                if (nativeAd.isNativeExpress) {
                    //Template (express) ads are filtered out
                    val log =
                        AdReporter.reportFilter(adRequestInfo, nativeAd.adInfo, isNativeExpress = true)
                    TopOnLogReport.addLog(log)
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(4))
                    }
                    return@suspendCancellableCoroutine

                }

                // filterLowEcpm gets the page type and the ad's eCPM, and either one may be null
                // here.
                if (AdManager.filterLowEcpm(
                        adRequestInfo?.pgType, nativeAd.adInfo?.ecpm
                    )
                ) {
                    val log =
                        AdReporter.reportFilter(
                            adRequestInfo, nativeAd.adInfo
                        )
                    TopOnLogReport.addLog(log)
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(3))
                    }
                    return@suspendCancellableCoroutine
                }

                // Impressions and closes reach the caller through onAdShow and onAdClose, apart
                // from the single onAdLoadCallback result.
                nativeAd.setNativeEventListener(object : ATNativeEventListener {
                    override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                        val log = AdReporter.reportShow(adRequestInfo, adInfo)
                        TopOnLogReport.addLog(log)
                        val adResult = AdResultInfo<NativeAd>()
                        adResult.status = 0
                        // A missing adInfo makes the params use an eCPM of 0.0.
                        adResult.adValueParams = AdManager.buildEncryptedParams(
                            adRequestInfo, adInfo?.ecpm ?: 0.0
                        )
                        callback?.onAdShow(adResult)
                    }

                    override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                        val log = AdReporter.reportClick(adRequestInfo, adInfo)
                        TopOnLogReport.addLog(log)
                    }

                    override fun onAdVideoStart(view: ATNativeAdView?) {
                    }

                    override fun onAdVideoEnd(view: ATNativeAdView?) {
                    }

                    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                    }
                })

                nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                    override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                        // Closing hides the host view but does not remove its children.
                        customNativeAdView?.visibility = View.GONE
                        val adResult = AdResultInfo<NativeAd>()
                        adResult.status = 0
                        adResult.adValueParams = AdManager.buildEncryptedParams(
                            adRequestInfo, adInfo?.ecpm ?: 0.0
                        )
                        callback?.onAdClose(adResult)
                    }
                })

                // The order is bind, clear old children, start a 3-step countdown, render, then
                // prepare. Without a view the ad is not rendered here, yet the result is still
                // status 0 and carries the ad.
                customNativeAdView?.let {
                    it.visibility = View.VISIBLE
                    it.bindNativeAd(nativeAd)
                    it.removeAllViews()
                    it.startCountDown(3)
                    //Render ad container
                    nativeAd.renderAdContainer(it, it.renderView)
                    nativeAd.prepare(it, it.nativePrepareInfo)
                }

                val adResult = AdResultInfo<NativeAd>()
                adResult.status = 0
                adResult.ad = nativeAd
                if (continuation.isActive) {
                    continuation.resume(adResult)
                }
            }
        }
    }

    //The callback result of the native advertisement loading is returned
    private suspend fun awaitAtNativeLoad(
        atNative: ATNative?, adRequestInfo: AdRequestInfo
    ): AdResultInfo<NativeAd> {
        return suspendCancellableCoroutine { continuation ->
            atNative?.setAdListener(object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(0))
                    }
                }

                override fun onNativeAdLoadFail(error: AdError?) {
                    // The failure log includes the SDK error and whatever adInfo getNativeAd can
                    // still return.
                    val log = AdReporter.reportReturn(
                        adRequestInfo, atNative.getNativeAd()?.adInfo, error
                    )
                    TopOnLogReport.addLog(log)
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(1))
                    }
                }
            })

            atNative?.makeAdRequest()
            // The request log is written right after makeAdRequest, so its adInfo may be null at
            // that point.
            val log = AdReporter.reportRequest(adRequestInfo, atNative?.getNativeAd()?.adInfo)
            TopOnLogReport.addLog(log)
        }
    }

    private fun buildAtNative(context: Context, adRequestInfo: AdRequestInfo): ATNative {
        val atNative = ATNative(context, adRequestInfo.placementId, null)
        //Attach the request info to the ad as local extra
        val localExtra: MutableMap<String, Any> = HashMap()
        // The whole request object travels with the ad under the custom_ad_info key.
        localExtra["custom_ad_info"] = adRequestInfo
        atNative.setLocalExtra(localExtra)
        return atNative
    }
}
