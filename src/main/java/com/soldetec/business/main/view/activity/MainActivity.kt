/*
 * Shows the main screen: a MainTabBar over a NoScrollViewPager whose pages TabPagerManager
 * supplies, with tab clicks routed to TabPagerManager and resume and pause passed to its selected
 * page. It registers with EventCounter as an Observer and forwards each AppEvent to the pages
 * before acting on some event types itself. Leaving takes a second back press within two seconds,
 * and launch intents carrying intent_tag are handed to LaunchChecker.
 */
package com.soldetec.business.main.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.EventCounter
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.common.view.widget.NoScrollViewPager
import com.soldetec.business.interstitial.HomeInterstitialManager
import com.soldetec.business.main.tabs.TabPagerManager
import com.soldetec.business.main.view.widget.MainTabBar
import com.soldetec.business.update.manager.UpdateManager
import com.soldetec.business.walk.bean.StepTodayData
import com.soldetec.business.walk.manager.StepManager
import com.soldetec.common.adapter.MainPagerAdapter
import com.soldetec.common.util.LaunchChecker
import com.soldetec.common.manager.CommonManager
import com.soldetec.wanduoduo.R
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    /**
     * Zero at start, so the first back press always shows the exit toast.
     */
    private var lastBackPressTime: Long = 0L
    private var tabPagerManager: TabPagerManager? = null
    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * Set between onPause and onResume; while true, back key releases skip the exit logic.
     */
    private var paused = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the base class gets no saved state to
        // restore.
        super.onCreate(null)
        setContentView(R.layout.activity_main)

        initViews()
        // The click callback reads tabPagerManager through a safe call, so clicks before
        // initViewPager sets it are ignored.
        initTabBar()
        initViewPager()
        handleIntent()

        UpdateManager.getInstance().attach(activity)
        UpdateManager.getInstance().check()

        refreshState()
        // Removed again in onDestroy, so events stop once the activity is gone.
        EventCounter.getInstance().addObserver(this)
        HomeInterstitialManager.instance.startInterstitialJob()
        CommonManager.instance.init()
    }

    private fun initViews() {}

    private fun refreshState() {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val targetTabTag = intent.getStringExtra("key_to_switch_tab_tag")
        if (targetTabTag != null) {
            val tabBar = findViewById<MainTabBar>(R.id.tab_bar)
            tabBar?.selectTab(targetTabTag)
        }
    }

    private fun initViewPager() {
        // The layout must hold R.id.tab_bar, or this throws.
        val tabBar = findViewById<MainTabBar>(R.id.tab_bar)!!
        tabPagerManager = TabPagerManager(this, tabBar)
        val pagers = tabPagerManager?.pagers
        pagerAdapter = MainPagerAdapter(pagers)
        // Keeps up to three pages on each side of the current one alive.
        findViewById<NoScrollViewPager>(R.id.view_pager)?.offscreenPageLimit = 3
        findViewById<NoScrollViewPager>(R.id.view_pager)?.adapter = pagerAdapter
        refreshContent()
    }

    private fun initTabBar() {
        val tabBar = findViewById<MainTabBar>(R.id.tab_bar)
        tabBar?.setTabClickCallback(object : MainTabBar.TabClickCallback {
            override fun onTabClick(selectedTabTag: String) {
                tabPagerManager?.selectTab(selectedTabTag)
            }
        })
    }

    fun setCurrentPage(index: Int) {
        findViewById<NoScrollViewPager>(R.id.view_pager)?.setCurrentItem(index, false)
    }

    private fun refreshContent() {}

    override fun onClick(v: View) {
        v.id
    }

    // A second back press within two seconds leaves the app
    private fun handleBackPress() {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastBackPressTime
        // Example: a press at 10000 ms with the last at 0 shows the toast and stores about 10000;
        // a press at 11500 then exits, while one at 12500 shows the toast again.
        if (timeDiff > 2000) {
            ToastUtil.show(R.string.exit_app)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            exitApp()
        }
    }

    private fun exitApp() {
        // If the task cannot be moved to the back, the process exits.
        val moved = moveTaskToBack(true)
        if (!moved) {
            System.exit(0)
        }
    }

    override fun allowBackSwipe(): Boolean = false

    private fun handleIntent() {
        val intent = getIntent()
        if (intent == null) {
            return
        }
        val tagType = intent.getIntExtra("intent_tag", 0)
        // A missing or zero intent_tag means nothing to launch.
        if (tagType == 0) {
            return
        }
        val url = intent.getStringExtra("intent_url")
        LaunchChecker.checkLaunch(this, tagType, url)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        tabPagerManager?.resumeSelectedPager()
    }

    override fun onPause() {
        super.onPause()
        paused = true
        tabPagerManager?.pauseSelectedPager()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !paused) {
            handleBackPress()
            return false
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        tabPagerManager?.destroyPagers()
        EventCounter.getInstance().deleteObserver(this)
        UpdateManager.getInstance().release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1001 re-runs the launch check on the intent from getIntent.
        if (requestCode == 1001) {
            handleIntent()
        }
    }

    override fun update(observable: Observable, data: Any) {
        // Data that is not an AppEvent is ignored; every AppEvent reaches the pages first,
        // whatever its type.
        if (data is AppEvent) {
            tabPagerManager?.dispatchNotifyMsg(data)
            when (data.getType()) {
                2 -> {
                    refreshState()
                }
                3 -> {
                }
                5 -> {
                    val stepManager = StepManager.getInstance()
                    val stepData = stepManager.todayData
                    // Type 5 resets today's step data to zeros.
                    stepData.postValue(StepTodayData(0.0, 0.0, 0))
                }
                7, 10 -> {}
                // Type 12 restarts the interstitial job and calls onStop on the tab pager manager.
                12 -> {
                    HomeInterstitialManager.instance.startInterstitialJob()
                    refreshContent()
                    tabPagerManager?.onStop()
                }
            }
        }
    }
}
