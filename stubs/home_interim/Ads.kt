// Interim (owner: ads) - delete when the ads area's classes land.
package com.soldetec.business.ad.factory

import android.app.Activity
import android.content.Context
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView

object NativeAdFactory {
    @JvmStatic
    fun loadBigNativeAd(context: Context, gameType: String, nativeAdRenderView: BaseNativeAdRenderView?, callback: Any? = null) {
    }
}

open class InterstitialAdFactory {
    fun loadFullScreenAdWithCallback(activity: Activity, gameType: String, callback: Any?) {
    }
}
