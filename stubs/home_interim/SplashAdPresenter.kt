// Interim (owner: ads) - stands in for welcome/splash/SplashAdPresenter.kt (still excluded) with the API its
// callers use; delete when the ads area's version lands. Without an ad, the splash ends at once.
package com.soldetec.business.welcome.splash

import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.business.nativeh5.view.widget.CustomProgressBar

class SplashAdPresenter(private val isColdStart: Boolean, private val callback: SplashContract.SplashCallback) {
    fun setProgressBar(progressBar: CustomProgressBar?) {}

    fun showAd(activity: Activity, container: FrameLayout?) {
        callback.onSplashFinished()
    }

    fun resume() {}

    fun pause() {}
}
