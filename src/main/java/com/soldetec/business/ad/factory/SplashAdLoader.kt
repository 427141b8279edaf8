/*
 * Loads and shows a TopOn splash ad from a coroutine, with an optional second splash shown right
 * after the first. requestSplashAd resets the shared state, applies two early exits, then hands a
 * CoroutineSplashCallback to loadSplash, which wraps it in a SplashListener. When the first ad
 * shows, the callback raises showCount and may preload an "opendouble" ad; loadSplash parks that
 * ad in splashAd and requestInfo because showCount is then above 0. When the first ad is
 * dismissed, SplashListener shows the parked ad instead of finishing, unless a click or a
 * threshold check stops it. The continuation is resumed once with a result code, and every resume
 * is guarded by isActive.
 */
package com.soldetec.business.ad.factory

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.game.business.ad.AdManager
import com.game.business.ad.report.AdReporter
import com.game.business.ad.report.TopOnLogReport
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.welcome.config.SplashAdFrequency
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 开屏广告加载器
 * 封装TopOn开屏广告 + 第二次开屏逻辑 + 上报日志
 */
object SplashAdLoader {

    /** 开屏流程结束时的回调 */
    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * 开屏回调
     */
    interface SplashCallback {
        /**
         * The listener calls onAdLoaded only when an ad is filtered out and will not be shown, not
         * after every successful load.
         */
        fun onAdLoaded()
        fun onNoAdError()
        fun onAdLoadTimeout()
        fun onAdShow(entity: ATAdInfo?)
        fun onAdClick()
        fun onAdDismiss(entity: ATAdInfo?, extra: ATSplashAdExtraInfo?)
    }

    /** 当前开屏广告对象（第二次开屏时使用） */
    var splashAd: ATSplashAd? = null
        /**
         * loadSplash writes this for the preloaded second ad; each new request clears it.
         */
        private set

    /** 当前开屏请求信息（第二次开屏时使用） */
    var requestInfo: AdRequestInfo? = null
        private set

    /** 开屏已展示次数（1=首次展示完成，2=已进行过第二次展示） */
    var showCount: Int = 0

    /** 用户是否已点击开屏（点击后不触发"继续开屏"） */
    var isClicked: Boolean = false

    /**
     * 挂起式开屏请求（协程方式）
     */
    suspend fun requestSplashAd(
        activity: Activity,
        container: FrameLayout,
        placement: String,
        onFinishListener: OnFinishListener? = null
    ): AdResultInfo<ATSplashAd> = suspendCancellableCoroutine { continuation ->
        val request = AdRequestInfo(placement, "open", "YOUR_SPLASH_PLACEMENT_ID", "", 18000)
        // State is reset per request, so a click or show count left from an earlier splash does
        // not block chaining, and a preload left by an earlier flow (bound to its listener) is
        // never shown in this one.
        showCount = 0
        isClicked = false
        splashAd = null

        // A placement that AdManager reports as active ends the flow at once with code -2, and no
        // ad is created.
        if (AdManager.isPositionActive(placement)) {
            if (continuation.isActive) continuation.resume(AdResultInfo(-2))
            onFinishListener?.onFinish()
            return@suspendCancellableCoroutine
        }

        // This check uses only this local request's pgType; loadSplash builds its own
        // AdRequestInfo for the real load.
        if (AdManager.isFilteredByTime(request.pgType)) {
            if (continuation.isActive) continuation.resume(AdResultInfo(3))
            onFinishListener?.onFinish()
            return@suspendCancellableCoroutine
        }

        // The same callback object is reused for the preloaded second ad, so both ads update
        // showCount and resume this one continuation.
        val callback = CoroutineSplashCallback(onFinishListener, continuation, activity, container)
        loadSplash(activity, container, placement, callback)
    }

    /**
     * 请求开屏广告
     * @param activity 当前 Activity
     * @param container 开屏广告展示容器
     * @param placement 广告位类型
     * @param callback 广告回调
     */
    private fun loadSplash(
        activity: Activity,
        container: FrameLayout,
        placement: String,
        callback: SplashCallback?
    ) {

        val requestInfo = AdRequestInfo(placement, "open", "YOUR_SPLASH_PLACEMENT_ID", "", 18000)
        // 设置路由 ID
        requestInfo.routeId = AdManager.generateRequestId()

        // 初始化广告场景
        ATSplashAd.entryAdScenario(requestInfo.placementId, AdManager.getAdKey(requestInfo.gameType))

        val adActivity = WeakReference(activity).get()!!
        val splashAd = createSplashAd(adActivity, requestInfo)

        // 首次展示后加载的广告，供首个开屏关闭后继续展示
        if (showCount > 0) {
            // showCount is 0 on the first load, so only the preload made from onAdShow is stored
            // here for SplashListener.onAdDismiss to find.
            this.splashAd = splashAd
            this.requestInfo = requestInfo
        }

        // The listener holds this ad's own requestInfo, so its reports carry the right placement
        // even after the shared fields change.
        splashAd.setAdListener(
            SplashListener(splashAd, requestInfo, callback, container, activity)
        )

        splashAd.loadAd()
        // The request is logged right after loadAd starts, before any listener result.
        TopOnLogReport.addLog(AdReporter.reportRequest(requestInfo))
    }

    /**
     * ECPM 过滤检查，返回 true 表示被过滤
     *
     * @param useSecondOpenThreshold true=按二次开屏 ecpm 阈值过滤, false=交给 AdManager 过滤
     */
    private fun checkEcpm(placement: String?, ecpm: Double?, useSecondOpenThreshold: Boolean): Boolean {
        // With the second-open threshold, a null ecpm is never filtered; for example, an ecpm of
        // 2.0 against a threshold of 3.0 returns true.
        return if (useSecondOpenThreshold) {
            // ecpm 低于 secondOpenEcpm 时过滤
            ecpm != null && ecpm < SplashAdFrequency.getSecondOpenEcpm()
        } else {
            AdManager.filterLowEcpm(placement, ecpm)
        }
    }

    /**
     * 创建开屏广告
     */
    private fun createSplashAd(context: Context, requestInfo: AdRequestInfo): ATSplashAd {
        val splashAd = ATSplashAd(context, requestInfo.placementId, null, requestInfo.fetchAdTimeout, null)

        // 允许点击确认
        val localExtra = HashMap<String, Any>()
        // Passing requestInfo as custom_ad_info attaches the request to the ad through the SDK's
        // local extras.
        localExtra["ad_click_confirm_status"] = true
        localExtra["custom_ad_info"] = requestInfo
        splashAd.setLocalExtra(localExtra)

        return splashAd
    }

    /**
     * 开屏广告监听：处理展示、上报及第二次开屏的继续展示
     */
    private class SplashListener(
        private val splashAd: ATSplashAd,
        private val requestInfo: AdRequestInfo,
        private val callback: SplashCallback?,
        private val container: FrameLayout?,
        private val activity: Activity?
    ) : ATSplashAdListener {

        override fun onAdLoaded(isTimeOut: Boolean) {
            val status = splashAd.checkAdStatus()
            val entity = status?.atTopAdInfo

            // 已展示过开屏时只上报，不展示
            if (showCount > 0) {
                TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, entity))
                return
            }

            // When isTimeOut is true, nothing is shown or reported here.
            if (!isTimeOut) {
                if (checkEcpm(requestInfo.pgType, entity?.ecpm, false)) {
                    // ECPM被过滤，不展示，只回调上报
                    TopOnLogReport.addLog(AdReporter.reportFilter(requestInfo, entity))
                    TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, entity))
                    // Filtering is signalled through onAdLoaded, which CoroutineSplashCallback
                    // turns into result code 3.
                    callback?.onAdLoaded()
                    return
                }
                // 在 UI 线程展示
                container?.post {
                    splashAd.show(
                        activity, container,
                        AdManager.getAdKey(requestInfo.gameType)
                    )
                    TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, entity))
                }
            }
        }

        override fun onAdLoadTimeout() {
            callback?.onAdLoadTimeout()
            val status = splashAd.checkAdStatus()
            TopOnLogReport.addLog(AdReporter.reportReturn(requestInfo, status?.atTopAdInfo))
        }

        override fun onNoAdError(errorCode: AdError?) {
            callback?.onNoAdError()
            val status = splashAd.checkAdStatus()
            TopOnLogReport.addLog(
                AdReporter.reportReturn(
                    requestInfo, status?.atTopAdInfo, errorCode
                )
            )
        }

        override fun onAdShow(entity: ATAdInfo?) {
            callback?.onAdShow(entity)
            TopOnLogReport.addLog(AdReporter.reportShow(requestInfo, entity))
        }

        override fun onAdClick(entity: ATAdInfo?) {
            callback?.onAdClick()
            TopOnLogReport.addLog(AdReporter.reportClick(requestInfo, entity))
        }

        override fun onAdDismiss(entity: ATAdInfo?, extra: ATSplashAdExtraInfo?) {
            // A missing extra counts as dismiss type 0, so the second-open path stays open.
            val dismissType = extra?.dismissType ?: 0
            // Dismiss types 99 and 4 skip the second splash and finish directly.
            if (dismissType == 99 || dismissType == 4) {
                callback?.onAdDismiss(entity, extra)
                return
            }

            // 第二次开屏逻辑：首个开屏关闭后，继续展示已加载好的第二个开屏
            val nextAd = SplashAdLoader.splashAd
            // A second ad is shown only if the user did not click, the preload is ready, the first
            // ad's ecpm passes the first-open check and fewer than two ads have shown.
            if (!isClicked && nextAd != null && nextAd.isAdReady &&
                SplashAdFrequency.isAboveFirstOpenEcpm(entity?.ecpm) &&
                showCount < 2
            ) {
                val curStatus = nextAd.checkAdStatus()
                val curEntity = curStatus?.atTopAdInfo
                // Here showCount is 1, so the preload is compared with the second-open ecpm
                // threshold rather than with AdManager's filter.
                if (checkEcpm(
                        SplashAdLoader.requestInfo?.pgType,
                        curEntity?.ecpm,
                        showCount >= 1
                    )
                ) {
                    TopOnLogReport.addLog(
                        AdReporter.reportFilter(
                            SplashAdLoader.requestInfo!!,
                            curEntity,
                            SplashAdFrequency.getSecondOpenEcpm().toString()
                        )
                    )
                    // A rejected second ad ends the flow with code 3, while the first ad has
                    // already been dismissed.
                    callback?.onAdLoaded()
                    return
                }

                container?.post {
                    nextAd.show(
                        activity, container,
                        AdManager.getAdKey(SplashAdLoader.requestInfo?.gameType)
                    )
                }
                // The return keeps the flow open; the second ad's own dismiss later finishes it,
                // when showCount is 2 and this branch is skipped.
                return
            }

            callback?.onAdDismiss(entity, extra)
        }
    }

    /**
     * 协程开屏回调：将广告生命周期回调转换为协程结果
     */
    private class CoroutineSplashCallback(
        private val onFinishListener: OnFinishListener?,
        private val continuation: CancellableContinuation<AdResultInfo<ATSplashAd>>,
        private val activity: Activity,
        private val container: FrameLayout
    ) : SplashCallback {

        override fun onAdLoaded() {
            onFinishListener?.onFinish()
            // 广告被过滤，不展示
            if (continuation.isActive) continuation.resume(AdResultInfo(3))
        }

        override fun onNoAdError() {
            // After the first show, a failed or timed-out preload is ignored so that it cannot end
            // the flow while the first ad is still on screen.
            if (showCount < 1) {
                onFinishListener?.onFinish()
                if (continuation.isActive) continuation.resume(AdResultInfo(1))
            }
            // showCount >= 1: 第二次开屏无广告时静默跳过，用户仍在查看首次开屏广告
        }

        override fun onAdLoadTimeout() {
            if (showCount < 1) {
                onFinishListener?.onFinish()
                if (continuation.isActive) continuation.resume(AdResultInfo(1))
            }
        }

        override fun onAdShow(entity: ATAdInfo?) {
            // The first show makes showCount 1 and may start the preload; the second ad's show
            // makes it 2, so no third load starts.
            showCount++
            if (SplashAdFrequency.isAboveFirstOpenEcpm(entity?.ecpm)
                && showCount < 2
                && !AdManager.isPositionActive("opendouble")
            ) {
                loadSplash(activity, container, "opendouble", this)
            }
        }

        override fun onAdClick() {
            // This flag, once set, blocks the second splash in SplashListener.onAdDismiss until
            // the next request resets it.
            isClicked = true
        }

        override fun onAdDismiss(entity: ATAdInfo?, extra: ATSplashAdExtraInfo?) {
            // Only dismiss type 99 maps to code 4; type 4 and all other types end with code 0.
            if (extra?.dismissType == 99) {
                onFinishListener?.onFinish()
                if (continuation.isActive) continuation.resume(AdResultInfo(4))
            } else {
                // 开屏关闭
                onFinishListener?.onFinish()
                if (continuation.isActive) continuation.resume(AdResultInfo(0))
            }
        }
    }
}
