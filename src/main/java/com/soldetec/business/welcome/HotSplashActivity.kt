/*
 * Shows a splash ad on the activity_welcome layout by giving a SplashAdPresenter the progress bar
 * and the ad container, and it forwards resume and pause to that presenter. When the presenter
 * calls back through onSplashFinished, the activity only finishes with a fade and starts no other
 * screen. On destroy it asks HotLaunchInterstitialManager to judge an interstitial on the activity
 * that ActivityTracker reports as on top. Back key releases are swallowed while the splash runs.
 */
package com.soldetec.business.welcome

import android.os.Bundle
import android.view.KeyEvent
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.lifecycle.ActivityTracker
import com.soldetec.business.interstitial.HotLaunchInterstitialManager
import com.soldetec.business.welcome.splash.SplashAdPresenter
import com.soldetec.business.welcome.splash.SplashContract.SplashCallback
import com.soldetec.wanduoduo.R

class HotSplashActivity : BaseActivity(), SplashCallback {

    private var splashPresenter: SplashAdPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSplash()
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    private fun initSplash() {
        setContentView(R.layout.activity_welcome)
        
        // The presenter gets false here, while WelcomeActivity passes true, and this activity acts
        // as its callback.
        splashPresenter = SplashAdPresenter(false, this)
        splashPresenter?.setProgressBar(findViewById(R.id.loading_progress))
        // The ad is requested at once, with no polling wait and no frequency check first.
        splashPresenter?.showAd(this, findViewById(R.id.ad_container))
    }

    override fun onResume() {
        super.onResume()
        splashPresenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        splashPresenter?.pause()
    }



    override fun onDestroy() {
        super.onDestroy()
        // 热启开屏页销毁时，尝试在顶部 Activity 上展示插屏广告
        ActivityTracker.getTopActivity()?.let { HotLaunchInterstitialManager.instance
            .judgeShowAd(it) }
    }

    // ================= SplashCallback =================
    override fun onSplashFinished() {
        // No new activity is started, so the user lands back on whatever activity lay beneath this
        // one.
        finish()
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true keeps super.onKeyUp from running its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
