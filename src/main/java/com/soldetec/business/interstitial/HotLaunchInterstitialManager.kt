/*
 * On each judgeShowAd call outside audit mode, waits briefly on the main thread, refreshes config,
 * and loads a hot-launch interstitial if the activity is alive and canShow allows it. Shows are
 * reported back through HotLaunchAdListener.
 */
package com.soldetec.business.interstitial

import android.app.Activity
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.lib.common.utils.ActivityStateUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 热启动插屏广单例
 */
class HotLaunchInterstitialManager private constructor(): BaseAdConfigManager("key_hot_launch_interstitial_ad_config") {

    companion object {
        val instance: HotLaunchInterstitialManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HotLaunchInterstitialManager()
        }
    }

    fun judgeShowAd(activity : Activity) {
        if (PollingManager.isAuditMode()) return
        // Each call creates a new MainScope that is never cancelled.
        MainScope().launch {
            delay(500)
            refreshConfig()
            // The activity can be destroyed during the 500 ms delay, so it is checked after
            // waiting.
            if (!ActivityStateUtil.isDestroyed(activity) && canShow()) {
                InterstitialAdFactory().loadHotLaunchAdWithCallback(activity, "insertytcp", HotLaunchAdListener(this@HotLaunchInterstitialManager))
            }
        }
    }
}
