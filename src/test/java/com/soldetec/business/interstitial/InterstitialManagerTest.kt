/*
 * Drives the home and hot-launch interstitial managers under Robolectric and judges each outcome
 * by the per-slot show counter kept in PrefsStore and by the shared AdShowState flag. Each test
 * resets ATStandIn, builds a FragmentActivity, passes a JSON config to updateConfig, triggers the
 * manager, and then idles the main looper before it reads the counter.
 */
package com.soldetec.business.interstitial

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATStandIn
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.waitFor
import com.soldetec.business.util.AdShowState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialManagerTest {

    /**
     * Advances the paused main looper 100 ms per round inside waitFor until the given counter is
     * above zero and no interstitial is flagged as showing. The result of waitFor is ignored, so a
     * counter that stays at zero is left for the caller's assertion to catch.
     */
    private fun idle(key: String) {
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            PrefsStore.getInt(key, 0) > 0 && !AdShowState.isInterstitialShowing
        }
    }

    @Test
    fun homeJobShowsAnInterstitialUpToTheDailyCap() {
        ATStandIn.reset()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = HomeInterstitialManager.instance
        // With "times" set to 1, a single show reaches the limit, so isAvailable must report false
        // after the job has shown once.
        manager.updateConfig(JSONObject("{\"onoff\":true,\"interval\":0,\"times\":1}"))
        manager.startInterstitialJob()
        idle("key_home_interstitial_ad_config_show_count")
        assertEquals(1, PrefsStore.getInt("key_home_interstitial_ad_config_show_count", 0))
        assertFalse(AdShowState.isInterstitialShowing)
        assertFalse(manager.isAvailable())
        controller.pause().stop().destroy()
    }

    @Test
    fun hotLaunchShowsAnInterstitialOnlyWhenSwitchedOn() {
        ATStandIn.reset()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = HotLaunchInterstitialManager.instance
        // A null config must leave the manager unable to show, so the counter is still 0 after
        // idling.
        manager.updateConfig(null)
        manager.judgeShowAd(controller.get())
        idle("key_hot_launch_interstitial_ad_config_show_count")
        assertEquals(0, PrefsStore.getInt("key_hot_launch_interstitial_ad_config_show_count", 0))

        // Only turning "onoff" on changes the result: the same manager and activity then show
        // once, the counter reaches 1 and isEnabled turns true.
        manager.updateConfig(JSONObject("{\"onoff\":true}"))
        manager.judgeShowAd(controller.get())
        idle("key_hot_launch_interstitial_ad_config_show_count")
        assertEquals(1, PrefsStore.getInt("key_hot_launch_interstitial_ad_config_show_count", 0))
        assertTrue(manager.isEnabled())
        controller.pause().stop().destroy()
    }
}
