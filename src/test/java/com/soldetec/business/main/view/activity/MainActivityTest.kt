/*
 * Starts MainActivity against a fresh BackendServer and checks how tabs pair with pages, the home
 * tab config from polling, opening on a tab from the launch intent, web page visibility logging,
 * and leaving the app with two back presses. Helpers read tab views from the tab bar in order and
 * take the current page from the ViewPager adapter, so every assertion compares a tab's tag with
 * the shown pager's tag.
 */
package com.soldetec.business.main.view.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.StartApp
import com.soldetec.business.startScreen
import com.soldetec.business.signedInBackend
import com.soldetec.business.waitFor
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.main.view.pager.BasePager
import com.soldetec.business.main.view.pager.HomeActivityPager
import com.soldetec.business.main.view.pager.HomeWebPager
import com.soldetec.business.main.view.pager.MinePager
import com.soldetec.business.main.view.widget.MainTabBar
import com.soldetec.business.main.view.widget.MainTabView
import com.soldetec.wanduoduo.R
import com.xm.xmlog.XMLogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Before
    fun backend() {
        BackendServer.start()
    }

    private fun start(): MainActivity = startScreen(MainActivity::class.java)

    /**
     * Returns the bar's children in order, cast to MainTabView, so the list index matches the tab
     * position.
     */
    private fun tabs(activity: MainActivity): List<MainTabView> {
        val bar = activity.findViewById<MainTabBar>(R.id.tab_bar)
        return (0 until bar.childCount).map { bar.getChildAt(it) as MainTabView }
    }

    private fun shownPager(activity: MainActivity): BasePager {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Asks the adapter for the item at the current index and casts it to BasePager, whose
        // pagerTag names the tab it belongs to.
        return pager.adapter!!.instantiateItem(pager, pager.currentItem) as BasePager
    }

    @Test
    fun eachTabShowsItsPager() {
        val activity = start()
        // Expected page class for each default tab tag: three web pages and the mine page.
        val expected = mapOf("tab_h5_walk" to HomeWebPager::class.java, "tab_run" to HomeWebPager::class.java,
            "tab_trash_can" to HomeWebPager::class.java, "tab_mine" to MinePager::class.java)
        // With no home tab config every tab in the bar has a page, and the first one is shown.
        assertEquals(tabs(activity)[0].tabTag, shownPager(activity).pagerTag)
        for (tab in tabs(activity)) {
            tab.performClick()
            // Runs the looper for 200 ms after each tap so the page switch has finished before the
            // shown page is read.
            StartApp.runLooper(200)
            val pager = shownPager(activity)
            assertEquals(tab.tabTag, pager.pagerTag)
            assertEquals(expected[tab.tabTag], pager.javaClass)
            assertTrue(pager.isShown)
        }
    }

    @Test
    fun aHiddenWebPageReportsNoShow() {
        val page = shownPager(start()) as HomeWebPager
        // Clears earlier reports so that any report from onVisible(false) would show in the
        // empty-list check.
        XMLogManager.getInstance().clearReportedActivityLogs()
        page.onVisible(false)
        assertTrue(XMLogManager.getInstance().getReportedActivityLogs().isEmpty())
    }

    @Test
    fun homeTabConfigFromPollingChangesTheTabs() {
        // The config is stored before the activity starts. It gives four tags, and the second tab,
        // tag "tab_shake", is backed by HomeActivityPager.
        PrefsStore.putString("polling_home_tab_config", """{"title":"摇一摇","onoff":true,"jump_url":"${ApiEndpoints.HOST}/h5/shake.html"}""")
        val activity = start()
        assertEquals(listOf("tab_native_walk", "tab_shake", "tab_qa_task", "tab_mine"), tabs(activity).map { it.tabTag })
        tabs(activity)[1].performClick()
        StartApp.runLooper(200)
        assertTrue(shownPager(activity) is HomeActivityPager)
        assertEquals("tab_shake", shownPager(activity).pagerTag)
    }

    @Test
    fun launchTagOpensTheMineTabWithTheUsersCoinsAndBalance() {
        // A nanoTime suffix gives a user name no other test has used. The seeded cash_fen of 250
        // must show as 2.50 in the balance, and 120 coins as 120.
        val user = "mine" + System.nanoTime()
        signedInBackend(user).store.user(user).apply { put("coins", 120L); put("cash_fen", 250L) }
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("intent_tag", 4)
        val activity = startScreen(MainActivity::class.java, intent)
        assertEquals("tab_mine", shownPager(activity).pagerTag)
        val header = activity.findViewById<View>(R.id.mine_normal_view)
        assertTrue(waitFor { header.findViewById<TextView>(R.id.tv_mine_money).text.toString() == "余额 2.50元" })
        assertEquals("金币 120", header.findViewById<TextView>(R.id.tv_mine_coin).text.toString())
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val activity = start()
        val back = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        // The first back press shows the exit_app toast and leaves the task in place. The second,
        // within two seconds, moves the task back, which is read from the shadow's private
        // isTaskMovedToBack field.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(ReflectionHelpers.getField<Boolean>(shadowOf(activity), "isTaskMovedToBack"))
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertTrue(ReflectionHelpers.getField<Boolean>(shadowOf(activity), "isTaskMovedToBack"))
    }
}
