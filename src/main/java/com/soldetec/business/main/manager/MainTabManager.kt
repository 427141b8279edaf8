/*
 * Holds three fixed tab lists built once in the private constructor and, on each getTabList call,
 * picks audit-mode, config or normal tabs from PollingManager's audit flag and HomeActionManager's
 * stored config. getTabs narrows that pick for the Java main screen. The same MainTabBean objects
 * sit in several lists, so a change to one bean, such as the jump_url written by getTabs, shows in
 * every list that holds it.
 */
package com.soldetec.business.main.manager

import com.soldetec.business.main.bean.MainTabBean
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.wanduoduo.R

class MainTabManager private constructor() {

    /**
     * The lists are filled only in init and are handed out as they are by getTabList.
     */
    private val auditModeTabs: MutableList<MainTabBean> = mutableListOf()
    private val normalTabs: MutableList<MainTabBean> = mutableListOf()
    private val configTabs: MutableList<MainTabBean> = mutableListOf()

    init {
        val shakeTab = MainTabBean().apply {
            this.tabTag = "tab_shake"
            this.type = 1
            this.tabName = "摇红包"
            this.checkedIconRes = R.drawable.main_tab_shake_selected
            this.normalIconRes = R.drawable.main_tab_shake
        }
        // shakeTab is later added to configTabs too, as the same object.
        normalTabs.add(shakeTab)

        val walkTab = MainTabBean().apply {
            this.tabTag = "tab_h5_walk"
            this.type = 2
            this.tabName = "走路"
            this.checkedIconRes = R.drawable.main_tab_walk_selected
            this.normalIconRes = R.drawable.main_tab_walk
        }
        normalTabs.add(walkTab)

        val runTab = MainTabBean().apply {
            this.tabTag = "tab_run"
            this.tabName = "慢跑"
            this.checkedIconRes = R.drawable.main_tab_run_selected
            this.normalIconRes = R.drawable.main_tab_run
        }
        normalTabs.add(runTab)

        val trashTab = MainTabBean().apply {
            this.tabTag = "tab_trash_can"
            this.tabName = "垃圾桶"
            this.checkedIconRes = R.drawable.main_tab_trash_can_selected
            this.normalIconRes = R.drawable.main_tab_trash_can
        }
        normalTabs.add(trashTab)

        val mineTab = MainTabBean().apply {
            this.tabTag = "tab_mine"
            this.type = 5
            this.tabName = "我的"
            this.checkedIconRes = R.drawable.main_tab_mine_selected
            this.normalIconRes = R.drawable.main_tab_mine
        }
        normalTabs.add(mineTab)

        val homeTab = MainTabBean().apply {
            this.tabTag = "tab_home"
            this.type = 2
            this.tabName = "首页"
            this.checkedIconRes = R.drawable.main_tab_home_selected
            this.normalIconRes = R.drawable.main_tab_home
        }
        // Audit mode shows the normalTabs set with "tab_shake" replaced by "tab_home" in first
        // position.
        auditModeTabs.add(homeTab)
        auditModeTabs.add(walkTab)
        auditModeTabs.add(runTab)
        auditModeTabs.add(trashTab)
        auditModeTabs.add(mineTab)

        // Carries the home tab's name and icons under its own tag, and leads the config list.
        val nativeWalkTab = MainTabBean().apply {
            this.tabTag = "tab_native_walk"
            this.type = 2
            this.tabName = "首页"
            this.checkedIconRes = R.drawable.main_tab_home_selected
            this.normalIconRes = R.drawable.main_tab_home
        }

        val qaTaskTab = MainTabBean().apply {
            this.tabTag = "tab_qa_task"
            this.type = 7
            this.tabName = "答题"
            this.checkedIconRes = R.drawable.main_tab_qa_selected
            this.normalIconRes = R.drawable.main_tab_qa
        }
        configTabs.add(nativeWalkTab)
        configTabs.add(shakeTab)
        configTabs.add(qaTaskTab)
        configTabs.add(mineTab)
    }

    // The home tab config only applies outside audit mode and when it is switched on
    fun getTabList(): List<MainTabBean> = if (PollingManager.isAuditMode()) {
        auditModeTabs
    } else {
        val bean = HomeActionManager.instance.getHomeTabConfig()
        // getHomeTabConfig already returns null unless the config is on, so configTabs are chosen
        // exactly when a config is stored.
        if (bean != null && bean.onoff) configTabs else normalTabs
    }

    /**
     * The tabs of the Java main screen: those of [getTabList] that have a page type there, one per
     * type; the activity tab only with a home tab config, whose address it opens.
     */
    fun getTabs(): List<MainTabBean> {
        val config = HomeActionManager.instance.getHomeTabConfig()
        // Example: in audit mode the types run 2, 2, then runTab's and trashTab's types, then 5;
        // distinctBy keeps homeTab and drops walkTab, since the first tab of each type wins.
        // Type-1 tabs are dropped before onEach when there is no config, so jump_url is only
        // written when one exists.
        return getTabList().filter { it.type != 0 && (it.type != 1 || config != null) }.distinctBy { it.type }
            .onEach { if (it.type == 1) it.jump_url = config?.jump_url }
    }

    companion object {
        /**
         * Lets Java callers reach the shared instance as MainTabManager.getInstance().
         */
        @JvmStatic
        val instance: MainTabManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainTabManager() }
    }
}
