package com.soldetec.business.welcome.splash

import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.business.ad.factory.SplashAdLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SplashAdPresenter {
    /**
     *   冷启动使用 open 广告位，热启动使用 openhot 广告位
     */
    fun loadAd(activity: Activity, container: FrameLayout) {
        // Each call starts a new MainScope, so the placement load runs on the main thread.
        MainScope().launch {
            val pointKey = if (isColdStart()) "open" else "openhot"
            SplashAdLoader.loadSplash(activity, container, pointKey)
        }
    }

    fun isColdStart(): Boolean {
        TODO()
    }

}
