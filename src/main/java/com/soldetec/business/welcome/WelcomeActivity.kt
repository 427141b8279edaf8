/*
 * Cold-start entry screen that gates the first launch behind a permission check and then runs the
 * splash flow. After the permission callback, initSplashViews sets up the layout and the presenter
 * once and calls executeSplashTask. That method preloads the splash, waits up to 5 s for config
 * polling and then asks SplashAdFrequency whether to show an ad. On one path the presenter shows
 * the ad and later calls onSplashFinished. On the other, the screen is held to about 2 s and
 * onSplashFinished is called directly. Either way, onSplashFinished opens MainActivity. A login
 * check is posted separately, 1 s after the task starts.
 */
package com.soldetec.business.welcome

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.soldetec.business.AppProvider
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.login.manager.LoginManager
import com.soldetec.business.main.manager.StartupPermissionManager
import com.soldetec.business.main.view.activity.MainActivity
import com.soldetec.business.nativeh5.view.widget.CustomProgressBar
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.welcome.config.SplashAdFrequency
import com.soldetec.business.welcome.splash.SplashAdPresenter
import com.soldetec.business.welcome.splash.SplashContract.SplashCallback
import com.soldetec.business.welcome.splash.SplashPreloader
import com.soldetec.business.welcome.task.WelcomeTaskHelper
import com.soldetec.common.util.AppStateUtils
import com.soldetec.lib.common.util.MainHandler
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class WelcomeActivity : BaseActivity(), SplashCallback {

    private var splashPresenter: SplashAdPresenter? = null
    /**
     * Only the first call to initSplashViews does any work, so the layout, the presenter and the
     * splash task are each set up at most once.
     */
    private var needsInit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If another activity is already alive, the launch ends here, and return is needed because
        // finish does not stop the rest of onCreate.
        if (AppStateUtils.hasAliveActivity()) {
            finish()
            return
        }
        
        // Until this callback runs, no layout is set and splashPresenter stays null, so the resume
        // and pause forwarding do nothing.
        StartupPermissionManager.checkPermissions(this@WelcomeActivity) {
            // 检查完成后的回调
            WelcomeTaskHelper.initTasks(AppProvider.getContext())
            
            // 回调后再初始化界面和启动任务
            initSplashViews()
        }
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }
    
    override fun isSkipAllowed(): Boolean {
        return false
    }

    private fun initSplashViews() {
        if (needsInit) {
            needsInit = false
            setContentView(R.layout.activity_welcome)

            splashPresenter = SplashAdPresenter(true, this)

            // Set progress bar on the next UI loop
            findViewById<CustomProgressBar>(R.id.loading_progress)?.post {
                splashPresenter?.setProgressBar(findViewById(R.id.loading_progress))
            }

            executeSplashTask()
        }
    }

    private fun executeSplashTask() {
        // 开屏预加载
        SplashPreloader.preload()

        // 启动任务在 lifecycleScope 中执行
        lifecycleScope.launch {
            // The start time is taken before polling, so the 2 s minimum includes the polling
            // time. If the poll takes 1200 ms, the delay is 800 ms. If the 5 s timeout is reached,
            // there is no delay.
            val startTime = SystemClock.uptimeMillis()
            
            // 1. 等待配置轮询，最多 5 秒
            withTimeoutOrNull(5000L) {
                // The result is ignored, and the flow goes on whether polling completed or the
                // timeout fired.
                PollingManager.poll()
            }

            // 2. 检查开屏广告是否需要展示
            if (SplashAdFrequency.shouldShowSplashAd()) {
                // On this path, leaving the screen depends on the presenter calling
                // onSplashFinished.
                splashPresenter?.showAd(this@WelcomeActivity, findViewById(R.id.ad_container))
            } else {
                // 不展示广告时，短暂停留后进入主页
                val elapsedTime = SystemClock.uptimeMillis() - startTime
                if (elapsedTime < 2000) {
                    delay(2000L - elapsedTime)
                }
                // lifecycleScope is cancelled when the activity is destroyed, so this navigation
                // cannot run after destroy.
                onSplashFinished()
            }
        }

        // 延迟执行登录检查逻辑
        MainHandler.getHandler().postDelayed({
            LoginManager.checkLogin()
        }, 1000)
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
    }

    // ================= SplashCallback =================
    override fun onSplashFinished() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing takes the welcome screen off the back stack, so back from MainActivity does
        // not return here.
        finish()
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back key releases are consumed, so the user cannot leave during the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
