/*
 * Loads and shows a rewarded video ad as one suspend call that resumes with an AdResultInfo status
 * code. watchVideoAd applies position and time filters, may show a dialog, builds the ad, attaches
 * a RewardVideoCallback and starts loading. From then on the callback handles retries, the eCPM
 * filter, showing and the final result. The caller and the callback share the continuation and the
 * dialog. Each resume checks isActive, so once a result is delivered, later callbacks cannot
 * resume again.
 */
package com.app.business.ad.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.game.business.ad.AdManager
import com.game.business.ad.report.AdReporter
import com.game.business.ad.report.TopOnLogReport
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.common.manager.AppFloatViewManager
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class RewardAdHelper {

    /**
     * maxCount is the number of reloads allowed after load failures. With maxCount = 2 there are
     * up to three loads before status 1 is returned.
     */
    suspend fun watchVideoAd(
        activity: Activity,
        params: AdRequestInfo,
        maxCount: Int = 0,
        dialog: Dialog? = null
    ): AdResultInfo<ATRewardVideoAd> {
        return suspendCancellableCoroutine { continuation ->
            params.routeId = AdManager.generateRequestId()

            // The callback holds only this weak reference, so it does not keep the Activity alive.
            val activityRef = WeakReference(activity)

            // Returns -2 at once, before any dialog or load, when AdManager reports the position
            // as active.
            if (AdManager.isPositionActive(params.gameType)) {
                if (continuation.isActive) {
                    continuation.resume(AdResultInfo(status = -2))
                }
                return@suspendCancellableCoroutine
            }

            // The time filter also runs before the dialog is shown, so nothing needs dismissing
            // when it returns 3.
            if (AdManager.isFilteredByTime(params.pgType)) {
                if (continuation.isActive) {
                    continuation.resume(AdResultInfo(status = 3))
                }
                return@suspendCancellableCoroutine
            }


            dialog?.show()

            val videoAd = buildAd(activityRef.get()!!, params)

            videoAd.setAdListener(
                RewardVideoCallback(
                    ad = videoAd,
                    dialog = dialog,
                    params = params,
                    continuation = continuation,
                    rewardAd = videoAd,
                    activityRef = activityRef,
                    retryCount = maxCount
                )
            )

            videoAd.load()

            TopOnLogReport.addLog(AdReporter.reportRequest(params))
        }
    }

    private fun buildAd(context: Context, params: AdRequestInfo): ATRewardVideoAd {
        val videoAd = ATRewardVideoAd(context, params.placementId)
        // Attaches the whole request to the ad under "custom_ad_info" as local extra data.
        videoAd.setLocalExtra(mutableMapOf<String, Any>().apply {
            this["custom_ad_info"] = params
        })

        return videoAd
    }

    /**
     * One instance serves one request. watchVideoAd passes the same ATRewardVideoAd as both ad and
     * rewardAd.
     */
    class RewardVideoCallback(
        private val ad: ATRewardVideoAd,
        private val dialog: Dialog?,
        private val params: AdRequestInfo,
        private val continuation: CancellableContinuation<AdResultInfo<ATRewardVideoAd>>,
        private val rewardAd: ATRewardVideoAd,
        private val activityRef: WeakReference<Activity>,
        private var retryCount: Int,
    ) : ATRewardVideoListener {

        /**
         * Set only by onReward and read when the ad closes to choose status 0 or 2.
         */
        private var rewarded = false

        override fun onReward(adInfo: ATAdInfo) {
            rewarded = true
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
            TopOnLogReport.addLog(AdReporter.reportShow(params, adInfo))
            dialog?.dismiss()
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo) {
        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError, adInfo: ATAdInfo) {
            // Like a close or a final load failure, a play failure records the last watch time.
            AdManager.saveLastVideoWatchTime()
            dialog?.dismiss()

            if (continuation.isActive) {
                continuation.resume(AdResultInfo(status = 2))
            }
        }

        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
            dialog?.dismiss()
            AdManager.saveLastVideoWatchTime()

            // Closing after onReward gives status 0 and encrypted params built from the eCPM,
            // which becomes 0.0 when adInfo or ecpm is null. Closing without a reward gives status
            // 2 with empty adValueParams.
            val value = AdResultInfo<ATRewardVideoAd>(status = 0)
            if (rewarded) {
                value.status = 0
                value.adValueParams =
                    AdManager.buildEncryptedParams(params, adInfo?.ecpm ?: 0.0)
            } else {
                value.status = 2
            }

            if (continuation.isActive) {
                continuation.resume(value)
            }
        }

        override fun onRewardedVideoAdLoaded() {
            // The top cached ad's info supplies the eCPM used by the filter and the reports.
            val adStatus = ad.checkAdStatus()
            val adInfo = adStatus?.getATTopAdInfo()
            dialog?.dismiss()

            // A filtered ad is never shown. The request ends with status 3 after both the return
            // and filter reports are logged.
            if (AdManager.filterLowEcpm(params.pgType, adInfo?.ecpm)) {
                TopOnLogReport.addLog(AdReporter.reportReturn(params, adInfo))
                TopOnLogReport.addLog(AdReporter.reportFilter(params, adInfo))
                if (continuation.isActive) {
                    continuation.resume(AdResultInfo(status = 3))
                }
            } else {
                val posId = AdManager.getAdKey(params.gameType)
                // The result comes later, from onRewardedVideoAdClosed or
                // onRewardedVideoAdPlayFailed.
                // The tip asking to watch to the end goes over the video's screen.
                AppFloatViewManager.instance.setEnabled(true)
                rewardAd.show(activityRef.get()!!, posId)

                TopOnLogReport.addLog(AdReporter.reportReturn(params, adInfo))
            }
        }

        override fun onRewardedVideoAdFailed(adError: AdError) {
            val adStatus = ad.checkAdStatus()
            TopOnLogReport.addLog(AdReporter.reportReturn(params, adStatus?.getATTopAdInfo(), adError))

            // Retry loading while attempts remain, otherwise report a load failure
            if (retryCount > 0) {
                retryCount -= 1
                // Reloads the same ad object, so this listener and its shrinking retryCount stay
                // in charge. With retryCount = 1, one reload happens, and the next failure resumes
                // with status 1.
                rewardAd.load()

                TopOnLogReport.addLog(AdReporter.reportRequest(params))
            } else {
                AdManager.saveLastVideoWatchTime()
                dialog?.dismiss()
                if (continuation.isActive) {
                    continuation.resume(AdResultInfo(status = 1))
                }
            }
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo) {
            TopOnLogReport.addLog(AdReporter.reportClick(params, adInfo))
        }
    }
}
