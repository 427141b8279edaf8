// Interim (owner: ads) - delete when the ads area's VideoAdFactory, RewardDialog, RewardGoOnDialog,
// NativeAdFactory, InterstitialAdFactory, CommonBottomAdMaterialView land.
package com.soldetec.business.ad.factory

import android.app.Activity
import android.content.Context
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView

object VideoAdFactory {
    fun watchRewardVideoWithCallback(
        activity: Activity,
        gameType: String,
        callback: ((result: AdResultInfo<ATRewardVideoAd>) -> Unit)?
    ) {
        callback?.invoke(AdResultInfo(0))
    }

    suspend fun loadNormalVideo(activity: Activity?, gameType: String?): AdResultInfo<ATRewardVideoAd> = AdResultInfo(0)
}

object NativeAdFactory {
    @JvmStatic
    fun loadBigNativeAd(context: Context, gameType: String, nativeAdRenderView: BaseNativeAdRenderView?) {
    }
}

open class InterstitialAdFactory {
    fun loadDialogCloseFullScreenAd(activity: Activity, gameType: String, callback: Any?) {
    }
}
