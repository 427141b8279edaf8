/*
 * Starts two single-screen activities and reads what they show. The QA screen hosts a WebView: the
 * test checks its loaded URL, the JavaScript calls sent on pause and resume, and the call sent
 * when coins change. The walk screen shows its title and finishes from the title bar's back
 * button.
 */
package com.soldetec.business.main.view.activity

import android.widget.FrameLayout
import android.webkit.WebView
import com.soldetec.business.AppConstants
import com.soldetec.business.StartApp
import com.soldetec.business.common.coin.CoinEventManager
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StandaloneScreensTest {
    @Test
    fun qaScreenLoadsThePageAndTellsItWhenShownAgainAndWhenCoinsChange() {
        val controller = Robolectric.buildActivity(WddMainQAActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(StartApp.shownTexts(activity.window.decorView).contains("答题"))
        val web = activity.findViewById<FrameLayout>(R.id.fl_container).getChildAt(0) as WebView
        assertEquals(AppConstants.QA_URL, shadowOf(web).lastLoadedUrl)
        // Only the last evaluated script is kept, so each lifecycle step is checked right after it
        // runs: pause sends viewDidDisAppear() and resume sends viewDidAppear().
        controller.pause()
        assertEquals("viewDidDisAppear()", shadowOf(web).lastEvaluatedJavascript)
        controller.resume()
        assertEquals("viewDidAppear()", shadowOf(web).lastEvaluatedJavascript)
        // Adding coins through CoinEventManager must reach the page at once as updateFKCCYCoin(),
        // with no looper idling.
        CoinEventManager.getInstance().addCoins(10)
        assertEquals("updateFKCCYCoin()", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun walkScreenShowsItsTitleAndClosesFromTheBackButton() {
        val activity = Robolectric.buildActivity(WddMainWalkActivity::class.java).setup().get()
        // The back button on the left of the title bar finishes the activity.
        assertTrue(StartApp.shownTexts(activity.window.decorView).contains("运动"))
        activity.findViewById<android.view.View>(R.id.title_bar_left).performClick()
        assertTrue(activity.isFinishing)
    }
}
