/*
 * Runs a repeating loop that waits out a configured interval, then tries to show an interstitial
 * over the current activity. Control flows from startInterstitialJob through a coroutine to
 * tryShowAd, and then to scheduleNext, which calls startInterstitialJob again. adShowing blocks
 * new rounds while a load is in flight. AdShowState.isInterstitialShowing is set when an ad shows
 * and cleared when it closes or a load fails.
 */
package com.soldetec.business.interstitial

import android.app.Activity
import com.anythink.interstitial.api.ATInterstitial
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.app.base.AppState
import com.soldetec.business.app.lifecycle.ActivityTracker
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.lib.common.utils.ActivityStateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeInterstitialManager private constructor(): BaseAdConfigManager("key_home_interstitial_ad_config") {

    private var adShowing = false

    private var startJob: Job? = null

    companion object {
        val instance: HomeInterstitialManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeInterstitialManager()
        }
    }

    fun startInterstitialJob() {
        // The loop stops here while a load is pending, in audit mode, or when the inherited config
        // checks fail.
        if (adShowing || PollingManager.isAuditMode() || !isEnabled() || !isAvailable()) return

        // Cancelling first keeps at most one pending wait, so a repeat call restarts the timer.
        startJob?.cancel()
        startJob = CoroutineScope(Dispatchers.Main).launch {
            if (hasShowInterval()) {
                val intervalMillis = getIntervalMinutes() * 60 * 1000
                val elapsedMillis = System.currentTimeMillis() - getLastShowTime()
                // A zero interval falls back to one minute.
                val waitMillis = intervalMillis.takeIf { it != 0 } ?: (1 * 60 * 1000)
                // Example: an interval of 3 minutes is 180000 ms; if the last show was 60000 ms
                // ago, the job waits 120000 ms. If the interval has already passed, there is no
                // wait.
                val delayTime = waitMillis - elapsedMillis
                if (delayTime > 0) {
                    delay(delayTime)
                }
            }
            ActivityTracker.getCurrentActivity()?.let{
                // The activity is captured before this 5 s delay, so that same instance is passed
                // on afterwards.
                if (it.javaClass.simpleName == "HotSplashActivity") {
                    delay(5000)
                }
                tryShowAd(it)
            }
        }
    }

    private fun tryShowAd(currentActivity: Activity) {
        if (!AppState.isForeground() || !isAvailable()) return
        // Config is refreshed before canShow so the check uses current values.
        refreshConfig()
        // If a global interstitial is already showing or the activity is gone, the round is
        // skipped and the next is scheduled.
        if (!ActivityStateUtil.isDestroyed(currentActivity) && !com.soldetec.business.util.AdShowState.isInterstitialShowing && canShow()) {
            // Set before loading, so startInterstitialJob returns early until the load callback
            // clears it.
            adShowing = true
            InterstitialAdFactory().loadFullScreenAdWithCallback(currentActivity, "biginsertsycp", object : AdCallback<ATInterstitial>() {
                override fun onAdLoadCallback(resultInfo: AdResultInfo<ATInterstitial>?) {
                    adShowing = false
                    scheduleNext()
                    // Any non-zero status clears the shared flag, since no ad will be on screen to
                    // close.
                    if (resultInfo!!.status != 0) {
                        com.soldetec.business.util.AdShowState.isInterstitialShowing = false
                    }
                }

                override fun onAdShow(resultInfo: AdResultInfo<ATInterstitial>?) {
                    com.soldetec.business.util.AdShowState.isInterstitialShowing = true
                    onAdShown()
                }

                override fun onAdClose(resultInfo: AdResultInfo<ATInterstitial>?) {
                    com.soldetec.business.util.AdShowState.isInterstitialShowing = false
                }
            })
        } else {
            scheduleNext()
        }
    }

    private fun scheduleNext() {
        // The round is recorded before the next job reads its guard and interval.
        onRoundFinished()
        startInterstitialJob()
    }
}
