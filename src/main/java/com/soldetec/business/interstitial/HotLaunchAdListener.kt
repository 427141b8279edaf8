/*
 * Passes each interstitial callback to the AdCallback defaults. Only a show adds behaviour: it
 * reports the impression through the manager's onAdShown.
 */
package com.soldetec.business.interstitial

import com.anythink.interstitial.api.ATInterstitial
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.bean.AdResultInfo

class HotLaunchAdListener(private val hotLaunchInterstitialManager: HotLaunchInterstitialManager): AdCallback<ATInterstitial>() {

    override fun onAdLoadCallback(resultInfo: AdResultInfo<ATInterstitial>?) {
        super.onAdLoadCallback(resultInfo)
    }

    override fun onAdShow(resultInfo: AdResultInfo<ATInterstitial>?) {
        super.onAdShow(resultInfo)
        hotLaunchInterstitialManager.onAdShown()
    }

    override fun onAdClose(resultInfo: AdResultInfo<ATInterstitial>?) {
        super.onAdClose(resultInfo)
    }
}
