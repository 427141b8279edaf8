/*
 * Starts WddMainActivity against a fresh BackendServer and checks the tab bar built from the home
 * tab config, the activities guide for logged-in and logged-out users, the stored redirect page,
 * the back bar shown when the app is woken with a back URL, and leaving with two back presses.
 * Sessions are set straight through UserSession.login and setup values through PrefsStore or
 * AppState before the activity starts, because the screen reads them while starting. Pages are
 * read from the ViewPager adapter as plain views, since each tab's page is a View subclass.
 */
package com.soldetec.business.main.view.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.StartApp
import com.soldetec.business.startScreen
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.main.view.tab.BannerTab
import com.soldetec.business.main.view.tab.MineTab
import com.soldetec.business.main.view.tab.QaTab
import com.soldetec.business.main.view.tab.WalkTab
import com.soldetec.business.main.view.widget.MainTabBar
import com.soldetec.business.main.view.widget.MainTabView
import com.soldetec.business.nativeh5.view.activity.H5Activity
import com.soldetec.common.launch.AppState
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WddMainActivityTest {
    @Before
    fun backend() {
        BackendServer.start()
    }

    private fun start(): WddMainActivity = startScreen(WddMainActivity::class.java)

    /**
     * Asks the adapter for the item at the current index; the result is a View whose class shows
     * which tab page is on screen.
     */
    private fun shownPage(activity: WddMainActivity): View {
        val pager = activity.findViewById<ViewPager>(R.id.vp_content_pager)
        return pager.adapter!!.instantiateItem(pager, pager.currentItem) as View
    }

    @Test
    fun tabsFollowTheTabConfigAndATapShowsThatTabsPage() {
        // Stored before start, so the bar is built with the shake tab in second place.
        PrefsStore.putString("polling_home_tab_config", """{"title":"摇一摇","onoff":true,"jump_url":"${ApiEndpoints.HOST}/h5/walk.html"}""")
        val activity = start()
        val bar = activity.findViewById<MainTabBar>(R.id.tab_bar)
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) as MainTabView }
        assertEquals(listOf("tab_native_walk", "tab_shake", "tab_qa_task", "tab_mine"), tabs.map { it.tabTag })
        assertTrue(shownPage(activity) is WalkTab)
        // Expected page classes for tabs 1 to 3, hence expected[i - 1]; tab 0 is checked as
        // WalkTab before the loop.
        val expected = listOf(BannerTab::class.java, QaTab::class.java, MineTab::class.java)
        for (i in 1..3) {
            tabs[i].performClick()
            StartApp.runLooper(200)
            assertEquals(expected[i - 1], shownPage(activity).javaClass)
            assertTrue(shownPage(activity).isShown)
        }
        // After the loop ends on the mine tab, the static currentTab must read "_Mine".
        assertEquals("_Mine", WddMainActivity.currentTab)
    }

    @Test
    fun loggedInUserSeesTheActivitiesGuideAndItsTapOpensThePage() {
        // Logging in before start is what makes the activities guide visible.
        UserSession.login("wdd-guide", "token-guide")
        val activity = start()
        val guide = activity.findViewById<View>(R.id.activities_guide_float_view)
        assertEquals(View.VISIBLE, guide.visibility)
        // Tapping the guide's content starts H5Activity with the red rain page URL.
        activity.findViewById<View>(R.id.rl_content).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, next.component?.className)
        assertEquals("${ApiEndpoints.HOST}/h5/red_rain.html", next.getStringExtra(H5Activity.EXTRA_URL))
    }

    @Test
    fun loggedOutUserSeesNoEmptyActivitiesGuide() {
        val activity = start()
        val bar = activity.findViewById<MainTabBar>(R.id.tab_bar)
        // Taps the last tab and then the first, so the guide's visibility is checked after the
        // first tab is shown again.
        bar.getChildAt(bar.childCount - 1).performClick()
        bar.getChildAt(0).performClick()
        StartApp.runLooper(200)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activities_guide_float_view).visibility)
    }

    @Test
    fun readyAppSendsALoggedInUserToTheStoredRedirectPage() {
        UserSession.login("wdd-redirect", "token-redirect")
        PrefsStore.putString("main_redirect_type", "1")
        PrefsStore.putString("main_redirect_url", "${ApiEndpoints.HOST}/h5/walk.html")
        val activity = start()
        // Pops every recorded start until none is left and collects their URL extras. The redirect
        // URL only has to be among them, because other starts may come before it.
        val urls = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.getStringExtra(H5Activity.EXTRA_URL) }
        assertTrue(urls.toList().contains("${ApiEndpoints.HOST}/h5/walk.html"))
    }

    @Test
    fun wokenWithABackUrlShowsTheBackBarWhichReturnsThere() {
        // Set before start; the back bar must be visible, and its tap fires ACTION_VIEW with this
        // URI and leaves isBackAppAvailable false.
        AppState.backUrl = "otherapp://back"
        val activity = start()
        val bar = activity.findViewById<View>(R.id.ll_back_other_app)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("otherapp://back", next.dataString)
        assertFalse(AppState.isBackAppAvailable())
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        // The first back press toasts exit_app and keeps the task in place; the second, within two
        // seconds, moves it back, as read from the shadow's private field.
        val activity = start()
        val back = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(ReflectionHelpers.getField<Boolean>(shadowOf(activity), "isTaskMovedToBack"))
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertTrue(ReflectionHelpers.getField<Boolean>(shadowOf(activity), "isTaskMovedToBack"))
    }
}
