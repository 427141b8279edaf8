package com.app.business.ad.base

import android.app.Activity
import android.app.Dialog
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.game.business.ad.AdCallback
import com.game.business.ad.AdManager
import com.game.business.ad.report.AdReporter
import com.game.business.ad.report.TopOnLogReport
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps one TopOn interstitial load in a coroutine. Result status: -2 position already active, 3
 * filtered by time or low eCPM, 1 load failed, 2 video error, 0 shown.
 */
abstract class InterstitialAdLoader {

    /**
     * Load the interstitial ad.
     *
     * @param activity the activity
     * @param requestInfo the request information
     * @param dialog the loading dialog
     * @param callback receives show and close events
     * @return the ad result
     */
    suspend fun loadInterstitialAd(
        activity: Activity,
        requestInfo: AdRequestInfo,
        dialog: Dialog? = null,
        callback: AdCallback<ATInterstitial>? = null
    ): AdResultInfo<ATInterstitial> = suspendCancellableCoroutine { continuation ->
        requestInfo.routeId = AdManager.generateRequestId()
        if (AdManager.isPositionActive(requestInfo.gameType)) {
            // Every resume is guarded: a second resume throws, and several callbacks can fire for
            // one load. Cancelling the caller does not stop the load; later callbacks then find
            // isActive false and skip resuming, and a loaded ad is not shown.
            if (continuation.isActive) {
                continuation.resume(AdResultInfo(-2))
            }
        } else if (AdManager.isFilteredByTime(requestInfo.pgType)) {
            if (continuation.isActive) {
                continuation.resume(AdResultInfo(3))
            }
        } else {
            val adKey = AdManager.getAdKey(requestInfo.gameType)
            // The scenario key matches the one passed to show() once the ad has loaded.
            ATInterstitial.entryAdScenario(requestInfo.placementId, adKey)
            val weakReference = WeakReference(activity)
            dialog?.show()
            // One ad per call: a second call on this loader does not take over the first one's ad.
            val interstitialAd = ATInterstitial(weakReference.get()!!, requestInfo.placementId)
            interstitialAd.setAdListener(object : ATInterstitialListener {

                /*Called once the ad has loaded: filters it by eCPM or shows it.*/
                override fun onInterstitialAdLoaded() {
                    // Ad info may be null here, so its eCPM falls back to 0.0 when params are
                    // built.
                    val atAdInfo = interstitialAd.checkAdStatus()?.atTopAdInfo
                    dialog?.dismiss()
                    val needFilter = AdManager.filterLowEcpm(requestInfo.pgType, atAdInfo?.ecpm)
                    // A filtered ad is still logged as returned, and is never shown.
                    if (needFilter) {
                        TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, atAdInfo))
                        TopOnLogReport.addLog(AdReporter.reportFilter(requestInfo, atAdInfo))
                        if (continuation.isActive) {
                            continuation.resume(AdResultInfo(3))
                        }
                        return
                    }
                    val key = AdManager.getAdKey(requestInfo.gameType)
                    // The caller resumes as soon as show() is requested, not on close. Show and
                    // close events reach it only through callback.
                    if (continuation.isActive) {
                        interstitialAd.show(activity, key)
                        val adValueParams = AdManager.buildEncryptedParams(requestInfo, atAdInfo?.ecpm ?: 0.0)
                        continuation.resume(AdResultInfo(0, "", adValueParams, interstitialAd))
                    }
                    TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, atAdInfo))
                }

                /*Callback when the ad fails to load.*/
                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    dialog?.dismiss()
                    val adStatusInfo = interstitialAd.checkAdStatus()
                    TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, adStatusInfo?.atTopAdInfo, adError))
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(1))
                    }
                }

                /*Callback at the start of video ad playback*/
                override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo?) {

                }

                /*Callback at the end of video ad playback*/
                override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo?) {

                }

                /**
                 * Callback when an exception occurs during video ad playback
                 */
                override fun onInterstitialAdVideoError(adError: AdError?) {
                    // After a successful load the continuation is already resumed, so this result
                    // is dropped.
                    if (continuation.isActive) {
                        continuation.resume(AdResultInfo(2))
                    }
                }

                /*Callback when an ad is clicked*/
                override fun onInterstitialAdClicked(atAdInfo: ATAdInfo?) {
                    TopOnLogReport.addLog(AdReporter.reportClick(requestInfo, atAdInfo))
                }

                /*Callback when an ad panel is displayed*/
                override fun onInterstitialAdShow(atAdInfo: ATAdInfo?) {
                    val result = AdResultInfo<ATInterstitial>()
                    result.status = 0
                    result.adValueParams = AdManager.buildEncryptedParams(requestInfo, atAdInfo?.ecpm ?: 0.0)
                    callback?.onAdShow(result)
                    TopOnLogReport.addLog(AdReporter.reportShow(requestInfo, atAdInfo))
                }

                /*Callback when an ad panel is closed*/
                override fun onInterstitialAdClose(atAdInfo: ATAdInfo?) {
                    val result = AdResultInfo<ATInterstitial>()
                    result.status = 0
                    result.adValueParams = AdManager.buildEncryptedParams(requestInfo, atAdInfo?.ecpm ?: 0.0)
                    callback?.onAdClose(result)
                }
            })
            // The listener is set before load() so no load callback is missed.
            interstitialAd.load()
            TopOnLogReport.addLog(AdReporter.reportRequest(requestInfo))
        }
    }
}
