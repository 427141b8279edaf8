/*
 * Builds the main screen's tab pages and keeps them in step with the tab bar. The constructor
 * filters the configured tabs, gives them to the tab bar, turns each tag into a pager and posts
 * selection of the first pager's tag. selectTab drives the activity's current page by the pager's
 * index in pagers and tells every pager whether it is shown. The resume, pause, event and destroy
 * methods forward calls to the selected pager or to all pagers.
 */
package com.soldetec.business.main.tabs

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.main.bean.HomeChannelInfo
import com.soldetec.business.main.manager.HomeActionManager
import com.soldetec.business.main.manager.MainTabManager
import com.soldetec.business.main.view.activity.MainActivity
import com.soldetec.business.main.view.pager.BasePager
import com.soldetec.business.main.view.pager.HomeActivityPager
import com.soldetec.business.main.view.pager.HomeMovePager
import com.soldetec.business.main.view.pager.HomeWalkPager
import com.soldetec.business.main.view.pager.HomeWebPager
import com.soldetec.business.main.view.pager.MinePager
import com.soldetec.business.main.view.widget.MainTabBar

/**
 * Des：Tab页面管理类
 */
class TabPagerManager(private val activity: MainActivity, tabBar: MainTabBar) {
    /**
     * Filled only in init and only with non-null pagers; its order is the page index handed to
     * activity.setCurrentPage.
     */
    val pagers = ArrayList<BasePager?>()
    /**
     * Null until the first successful selectTab; resume and pause do nothing while it is null.
     */
    var selectedPager: BasePager? = null         // 选中的页面
        private set

    init {
        // 初始tab: the shake tab only has a page with a home tab config, so without one it is not shown
        val tabs = MainTabManager.instance.getTabList()
            .filter { it.tabTag != "tab_shake" || HomeActionManager.instance.getHomeTabConfig() != null }
        tabBar.initTabs(tabs)

        // 创建Pager
        tabs
            .forEach {
                val pager: BasePager? = when (it.tabTag) {
                    "tab_run" -> {
                        HomeWebPager(activity, "tab_run", ApiEndpoints.RUNNING_H5_URL, true)
                    }

                    "tab_trash_can" -> {
                        HomeWebPager(activity, "tab_trash_can", ApiEndpoints.TRASH_CAN_H5_URL)
                    }

                    "tab_mine" -> {
                        MinePager(activity, "tab_mine")
                    }

                    "tab_home" -> {
                        HomeWalkPager(activity, "tab_home")
                    }

                    "tab_shake" -> {

                        // The config is read again here; a null result gives no pager for this
                        // tag.
                        val shakeTab = HomeActionManager.instance.getHomeTabConfig()
                        if (shakeTab == null) {
                            null
                        } else {
                            val channelInfo = HomeChannelInfo()
                            channelInfo.name = shakeTab.title
                            channelInfo.onOff = shakeTab.onoff
                            channelInfo.login_on_url = shakeTab.jump_url
                            channelInfo.login_off_url = shakeTab.jump_url

                            HomeActivityPager(activity, "tab_shake", channelInfo)
                        }
                    }

                    "tab_h5_walk" -> {
                        HomeWebPager(activity, "tab_h5_walk", ApiEndpoints.WALK_H5_URL, true)
                    }

                    "tab_native_walk" -> {
                        HomeMovePager(activity, "tab_native_walk")
                    }

                    "tab_qa_task" -> {
                        val channelInfo = HomeChannelInfo()
                        channelInfo.login_on_url = ApiEndpoints.QA_TASK_URL
                        channelInfo.login_off_url = ApiEndpoints.QA_TASK_URL
                        HomeActivityPager(activity, "tab_qa_task", channelInfo)
                    }

                    else -> {
                        // Unknown tags get a walk pager tagged tab_home, so selecting the unknown
                        // tag itself finds no pager and returns false.
                        HomeWalkPager(activity, "tab_home")
                    }
                }

                if (pager != null) {
                    pagers.add(pager)
                }
            }

        // Runs later on the tab bar's message queue rather than inside the constructor; pagers
        // must then hold at least one entry, as pagers[0] throws on an empty list.
        tabBar.post { highlightFirstTab(tabBar) }
    }

    private fun highlightFirstTab(tabBar: MainTabBar) {
        tabBar.selectTab(pagers[0]?.pagerTag ?: "")
    }

    /**
     * 选择Tab
     */
    fun selectTab(tabTag: String): Boolean {
        // 未找到需要加载的Pager
        val selectPager = pagers.find { it?.pagerTag == tabTag } ?: return false

        // 选择页面
        this.selectedPager = selectPager
        // 加载选中的页面
        val index = pagers.indexOf(this.selectedPager)
        // Example: with pagers [tab_home, tab_mine], selectTab("tab_mine") gives index 1, so page
        // 1 is shown, tab_mine gets onShow and onVisible(true) and tab_home gets onHidden(false).
        if (index != -1) {
            activity.setCurrentPage(index)
        }
        pagers.forEach {
            if (it == null) {
                return@forEach
            }

            // Matching is by tag, so choosing the already selected tab again calls onShow again.
            if (selectedPager?.pagerTag == it.pagerTag) {
                // 加载选中的页面并显示
                it.onShow()
                it.onVisible(true)
            } else {
                // 隐藏页面
                it.onHidden(false)
            }
        }
        return true
    }

    /**
     * 页面回退到前台时执行当前选中页面显示方法
     *
     */
    fun resumeSelectedPager() {
        if (pagers.contains(this.selectedPager)) {
            this.selectedPager?.onVisible(true)
        }
    }

    /**
     * 页面回退到后台是执行当前选中页面的隐藏方法
     *
     */
    fun pauseSelectedPager() {
        if (pagers.contains(this.selectedPager)) {
            // Passes true here, whereas selectTab passes false for pagers that are switched away
            // from.
            this.selectedPager?.onHidden(true)
        }
    }

    fun onStop() {

    }

    /**
     * 分发通知传递事件
     *
     */
    fun dispatchNotifyMsg(event: AppEvent) {
        pagers.forEach {
            if (it == null) {
                return@forEach
            }
            // Every non-null pager receives the event, not just the selected one.
            it.onEvent(event)
        }
    }

    /**
     * 销毁页面
     *
     */
    fun destroyPagers() {
        pagers.forEach {
            if (it == null) {
                return@forEach
            }
            // The list and selectedPager are left unchanged after onHide.
            it.onHide()
        }
    }
}
