package com.soldetec.business.welcome.splash

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.business.cash.RechargeManager
import com.soldetec.business.ad.factory.SplashAdLoader
import com.soldetec.business.util.AdShowState
import com.soldetec.business.welcome.splash.SplashContract.SplashCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives one splash ad for a splash screen and tells it when the splash is over. While the screen
 * is paused (the user followed the ad), the end waits for the screen to come back.
 */
class SplashAdPresenter(private val coldStart: Boolean, private val callback: SplashCallback?) {
    private var progressBar: View? = null
    private var paused = false
    private var pendingFinish = false
    private var finished = false

    /** The loading bar shown until the ad appears. */
    fun setProgressBar(progressBar: View?) {
        this.progressBar = progressBar
    }

    fun showAd(activity: Activity, container: FrameLayout?) {
        if (container == null) {
            finish()
            return
        }
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                progressBar?.visibility = View.GONE
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
        loadAd(activity, container)
    }

    /**
     *   冷启动使用 open 广告位，热启动使用 openhot 广告位
     */
    fun loadAd(activity: Activity, container: FrameLayout) {
        // The load is posted to the main thread in the activity's scope, which its destroy cancels.
        RechargeManager.scopeOf(activity).launch(Dispatchers.Main) {
            val pointKey = if (isColdStart()) "open" else "openhot"
            AdShowState.isSplashShowing = true
            try {
                SplashAdLoader.requestSplashAd(activity, container, pointKey)
            } finally {
                AdShowState.isSplashShowing = false
            }
            finish()
        }
    }

    fun isColdStart(): Boolean {
        return coldStart
    }

    fun resume() {
        paused = false
        if (pendingFinish) {
            pendingFinish = false
            finish()
        }
    }

    fun pause() {
        paused = true
    }

    private fun finish() {
        if (paused) {
            pendingFinish = true
            return
        }
        if (!finished) {
            finished = true
            callback?.onSplashFinished()
        }
    }
}
