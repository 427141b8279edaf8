/*
 * Tags 2 and 4 act on the tag alone and ignore url. Only other tags use url, and an empty or null
 * url does nothing.
 */
package com.soldetec.common.util

import android.app.Activity
import com.soldetec.business.main.manager.MainTabManager
import com.soldetec.business.main.view.widget.MainTabBar
import com.soldetec.business.nativeh5.launcher.H5Launcher
import com.soldetec.wanduoduo.R

/**
 * Routes the main screen's start extras intent_tag / intent_url: 2 opens the walk tab, 4 the mine tab,
 * any other tag opens the page at the url.
 */
object LaunchChecker {
    private val walkTabs = listOf("tab_home", "tab_native_walk", "tab_h5_walk")

    @JvmStatic
    fun checkLaunch(activity: Activity, tag: Int, url: String?) {
        when (tag) {
            // Picks the first tab, in tab-list order, whose tag is one of walkTabs. If none is
            // present, the tag is null and nothing is selected.
            2 -> selectTab(activity, MainTabManager.instance.getTabList().firstOrNull { it.tabTag in walkTabs }?.tabTag)
            4 -> selectTab(activity, "tab_mine")
            else -> if (!url.isNullOrEmpty()) H5Launcher.launch(activity, url)
        }
    }

    private fun selectTab(activity: Activity, tabTag: String?) {
        // A layout without tab_bar ends the call quietly.
        val tabBar = activity.findViewById<MainTabBar>(R.id.tab_bar) ?: return
        // Posted behind the bar's first selection, so this one wins.
        if (tabTag != null) tabBar.post { tabBar.selectTab(tabTag) }
    }
}
