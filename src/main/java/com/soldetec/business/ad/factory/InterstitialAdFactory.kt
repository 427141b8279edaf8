/*
 * Builds interstitial ad requests and loads them in a coroutine, handing each result to an
 * optional callback. Three entry points fix the pgType and placementId for the hot-launch,
 * full-screen and dialog-close placements, while loadInterstitialAdWithCallback takes a ready-made
 * AdRequestInfo. All four run the same steps: pick a coroutine scope from the activity, call the
 * inherited loadInterstitialAd with the request and the callback, then pass the returned result to
 * onAdLoadCallback.
 */
package com.soldetec.business.ad.factory

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.anythink.interstitial.api.ATInterstitial
import com.app.business.ad.base.InterstitialAdLoader
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.bean.AdRequestInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InterstitialAdFactory : InterstitialAdLoader() {

    /**
     * 热启动插屏广告
     */
    fun loadHotLaunchAdWithCallback(
        activity: Activity,
        gameType: String,
        callback: AdCallback<ATInterstitial>?,
    ) {
        // A ComponentActivity's lifecycleScope cancels the load when the activity is destroyed;
        // any other Activity falls back to a new MainScope that is not tied to it.
        val coroutineScope =
            if (activity is ComponentActivity) activity.lifecycleScope else MainScope()
        coroutineScope.launch {
            // Hot launch uses the insertnormal page type with its matching placement id.
            val adRequestInfo = AdRequestInfo(
                gameType = gameType,
                pgType = "insertnormal",
                placementId = "PLACEMENT_ID_INSERT_NORMAL"
            )
            val adResultInfo = loadInterstitialAd(activity, adRequestInfo, callback = callback)
            // The callback is given to loadInterstitialAd and also gets the returned result here,
            // so a null callback only skips this report, not the load.
            callback?.onAdLoadCallback(adResultInfo)
        }
    }

    /**
     * 全屏插屏广告
     */
    fun loadFullScreenAdWithCallback(
        activity: Activity,
        gameType: String,
        callback: AdCallback<ATInterstitial>?,
    ) {
        val coroutineScope =
            if (activity is ComponentActivity) activity.lifecycleScope else MainScope()
        coroutineScope.launch {
            val adRequestInfo = AdRequestInfo(
                gameType = gameType,
                pgType = "insertsmall",
                placementId = "PLACEMENT_ID_INSERT_SMALL"
            )
            val adResultInfo = loadInterstitialAd(activity, adRequestInfo, callback = callback)
            callback?.onAdLoadCallback(adResultInfo)
        }
    }

    /**
     * 弹窗关闭插屏广告
     */
    fun loadDialogCloseFullScreenAd(
        activity: Activity,
        gameType: String,
        callback: AdCallback<ATInterstitial>?,
    ) {
        val coroutineScope =
            if (activity is ComponentActivity) activity.lifecycleScope else MainScope()
        coroutineScope.launch {
            val adRequestInfo = AdRequestInfo(
                gameType = gameType,
                pgType = "insertsmall2",
                placementId = "PLACEMENT_ID_INSERT_SMALL2"
            )
            val adResultInfo = loadInterstitialAd(activity, adRequestInfo, callback = callback)
            callback?.onAdLoadCallback(adResultInfo)
        }
    }

    /**
     * Same flow as the fixed entry points, but the caller supplies gameType, pgType and
     * placementId through adRequestInfo.
     */
    fun loadInterstitialAdWithCallback(
        activity: Activity,
        adRequestInfo: AdRequestInfo,
        callback: AdCallback<ATInterstitial>?,
    ) {
        val coroutineScope =
            if (activity is ComponentActivity) activity.lifecycleScope else MainScope()

        coroutineScope.launch {
            val adResultInfo = loadInterstitialAd(activity, adRequestInfo, callback = callback)
            callback?.onAdLoadCallback(adResultInfo)
        }
    }
}
