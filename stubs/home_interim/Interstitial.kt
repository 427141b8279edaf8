// Interim (owner: ads) - delete when the ads area's classes land.
package com.soldetec.business.interstitial

import android.app.Activity

class HomeInterstitialManager private constructor() {
    fun startInterstitialJob() {}

    companion object {
        val instance: HomeInterstitialManager by lazy { HomeInterstitialManager() }
    }
}

class HotLaunchInterstitialManager private constructor() {
    fun judgeShowAd(activity: Activity) {}

    companion object {
        val instance: HotLaunchInterstitialManager by lazy { HotLaunchInterstitialManager() }
    }
}
