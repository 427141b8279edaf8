/*
 * Tests the splash flow: a presenter showing a cold-start splash, the daily launch limits in
 * SplashAdFrequency, the hot splash started when an activity returns from the background, and two
 * splash requests made one after another through SplashAdLoader. The idle helper alternates
 * main-looper idling with short sleeps, so work finished on other threads can post back to the
 * main thread between rounds. The last test changes process-wide state and restores it in finally,
 * so a failed assertion does not carry that state into later tests.
 */
package com.soldetec.business.welcome.splash

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATStandIn
import com.game.business.ad.AdManager
import com.soldetec.business.ad.factory.SplashAdLoader
import com.soldetec.business.util.AdShowState
import com.soldetec.business.welcome.config.SplashAdFrequency
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashAdPresenterTest {

    private fun idle() {
        // 20 rounds of idle plus a 10 ms sleep give background work about 200 ms to post its
        // results.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun splashAdShowsThenTheScreenMovesOnOnceResumed() {
        ATStandIn.reset()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val progress = View(activity)
        var finished = 0
        val presenter = SplashAdPresenter(true, object : SplashContract.SplashCallback {
            override fun onSplashFinished() {
                finished++
            }
        })
        assertTrue(presenter.isColdStart())
        presenter.setProgressBar(progress)
        presenter.showAd(activity, container)
        // Pausing before idling makes the splash end arrive while paused, so the finish callback
        // must wait for resume.
        presenter.pause()
        idle()
        // The ad's view came and went (the loading bar hid), but the screen waits while paused.
        assertEquals(View.GONE, progress.visibility)
        assertEquals(0, finished)
        presenter.resume()
        // resume alone is expected to finish the flow with no further idle: finished becomes 1,
        // the showing flag clears and the container is emptied.
        assertEquals(1, finished)
        assertFalse(AdShowState.isSplashShowing)
        assertEquals(0, container.childCount)
        controller.pause().stop().destroy()
    }

    @Test
    fun frequencyCountsLaunchesAndCapsValidOnes() {
        val before = SplashAdFrequency.getTodayOpenCount()
        // Works relative to today's counts, so launches from earlier tests do not matter. With 5
        // opens and 1 valid show so far, number is 7 and cap is 2: the next call is expected
        // false, the one after true and the third false again. That fits each call counting a
        // launch, a splash being allowed once the count reaches number, and the shown splash using
        // up the cap.
        SplashAdFrequency.updateConfig("{\"number\":${before + 2},\"cap\":${SplashAdFrequency.getTodayValidCount() + 1},\"interval\":0}")
        assertFalse(SplashAdFrequency.shouldShowSplashAd())
        assertTrue(SplashAdFrequency.shouldShowSplashAd())
        assertFalse(SplashAdFrequency.shouldShowSplashAd())
    }

    @Test
    fun returningFromTheBackgroundStartsTheHotSplash() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Pause and stop followed by start and resume stands for leaving the app and coming back;
        // the hot splash is expected as the next started activity and is named by string.
        controller.pause().stop()
        controller.start().resume()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.soldetec.business.welcome.HotSplashActivity", started.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun aSecondSplashLeftReadyByAnEarlierFlowDoesNotHoldUpTheNextOne() {
        ATStandIn.reset()
        // A first-open threshold under the stand-in's eCPM, so each shown splash preloads a second one.
        val threshold = SplashAdFrequency::class.java.getDeclaredField("firstOpenEcpm").apply { isAccessible = true }
        // The field is static, so setDouble takes null as its target; finally puts it back to 0.0.
        threshold.setDouble(null, 0.5)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val container = FrameLayout(controller.get())
        controller.get().setContentView(container)
        val results = ArrayList<Int>()
        try {
            // The first flow ends before its preload is ready; the second flow preloads none.
            MainScope().launch { results.add(SplashAdLoader.requestSplashAd(controller.get(), container, "open").status) }
            idle()
            // The opendouble position is marked active only for the second request, and finally
            // removes it again.
            AdManager.addActivePosition("opendouble")
            MainScope().launch { results.add(SplashAdLoader.requestSplashAd(controller.get(), container, "open").status) }
            idle()
            // Both requests are expected to finish within the idle rounds with status 0; if the
            // second were held up it would leave fewer than two results.
            assertEquals(listOf(0, 0), results)
        } finally {
            AdManager.removeActivePosition("opendouble")
            threshold.setDouble(null, 0.0)
            controller.pause().stop().destroy()
        }
    }
}
