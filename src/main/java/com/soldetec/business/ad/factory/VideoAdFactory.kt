/*
 * Loads reward video ads on a coroutine and passes the result to an optional callback. Each public
 * entry point picks a scope from the activity, launches in it, and awaits a suspend loader. Each
 * loader builds an AdRequestInfo with a fixed pgType and placement id. It then hands that to
 * watchVideoAd from RewardAdHelper, along with a new AdLoadingDialog for the activity.
 */
package com.soldetec.business.ad.factory

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.app.business.ad.base.RewardAdHelper
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.view.dialog.AdLoadingDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object VideoAdFactory : RewardAdHelper() {

    /**
     * video category
     * 視頻廣告分類
     * @param activity Activity
     * @param gameType String
     * @param callback Function1<AdResultInfo<ATRewardVideoAd>, Unit>?
     */
    fun watchRewardVideoWithCallback(
        activity: Activity,
        gameType: String,
        callback: ((result: AdResultInfo<ATRewardVideoAd>) -> Unit)?
    ) {
        // A ComponentActivity gives lifecycleScope, which is cancelled when the activity is
        // destroyed, and the callback is then never invoked. Any other Activity gets a new
        // MainScope on each call, and nothing here cancels it.
        val scope = activity.run {
            when (this) {
                is ComponentActivity -> lifecycleScope
                else -> MainScope()
            }
        }

        scope.launch {
            val result = loadNormalVideo(activity, gameType)
            // The callback runs in that scope once loading ends. With a null callback the result
            // is dropped.
            callback?.invoke(result)
        }
    }

    /**
     * This overload matches the one above except that the retry count reaches watchVideoAd as
     * maxCount. The shorter overload passes 0.
     */
    fun watchRewardVideoWithCallback(
        activity: Activity,
        gameType: String,
        loadFailedRetryCount: Int,
        callback: ((result: AdResultInfo<ATRewardVideoAd>) -> Unit)?
    ) {
        val scope = activity.run {
            when (this) {
                is ComponentActivity -> lifecycleScope
                else -> MainScope()
            }
        }

        scope.launch {
            val result = loadNormalVideo(activity, gameType, loadFailedRetryCount)
            callback?.invoke(result)
        }
    }

    suspend fun loadNormalVideo(
        activity: Activity,
        gameType: String?,
        loadFailedRetryCount: Int = 0
    ): AdResultInfo<ATRewardVideoAd> {
        // A null gameType becomes an empty string. The pgType here is the value AdReporter writes
        // as pagetype.
        val videoAdRequestInfo = AdRequestInfo(
            gameType = gameType ?: "",
            pgType = "rewardvideonormal",
            placementId = "YOUR_NORMAL_VIDEO_PLACEMENT_ID"
        )
        return watchVideoAd(
            activity = activity,
            params = videoAdRequestInfo,
            maxCount = loadFailedRetryCount,
            dialog = AdLoadingDialog(activity)
        )
    }

    /**
     * new user
     * 新手視頻廣告
     * @param activity Activity
     * @param gameType String
     * @param callback Function1<AdResultInfo<ATRewardVideoAd>, Unit>?
     */
    fun watchNewUserVideoWithCallback(
        activity: Activity,
        gameType: String,
        callback: ((result: AdResultInfo<ATRewardVideoAd>) -> Unit)?
    ) {
        val scope = activity.run {
            when (this) {
                is ComponentActivity -> lifecycleScope
                else -> MainScope()
            }
        }

        scope.launch {
            val result = loadNewUserVideo(activity, gameType)
            callback?.invoke(result)
        }
    }

    private suspend fun loadNewUserVideo(
        activity: Activity,
        gameType: String
    ): AdResultInfo<ATRewardVideoAd> {
        val videoAdRequestInfo = AdRequestInfo(
            gameType = gameType,
            pgType = "rewardvideoxrfl",
            placementId = "YOUR_NEW_USER_VIDEO_PLACEMENT_ID"
        )
        // No maxCount is passed, so this load uses watchVideoAd's default rather than the 0 that
        // loadNormalVideo passes.
        return watchVideoAd(
            activity = activity,
            params = videoAdRequestInfo,
            dialog = AdLoadingDialog(activity)
        )
    }

}
