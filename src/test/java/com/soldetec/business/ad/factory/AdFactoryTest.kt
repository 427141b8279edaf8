/*
 * Tests the rewarded video, interstitial and native ad factories against ATStandIn, each on a
 * fresh FragmentActivity. setUp resets ATStandIn and the app-wide AdManager state before it sets
 * up the activity, and tearDown destroys the activity and resets them again. Results come back
 * through callbacks posted to the main looper, so each test drives the looper with idle until its
 * callback fires. Statuses are read from AdResultInfo, and low-price filtering is set up through
 * AdManager.adConfigMap.
 */
package com.soldetec.business.ad.factory

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATStandIn
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.game.business.ad.AdCallback
import com.game.business.ad.AdManager
import com.soldetec.business.ad.bean.AdConfigInfo
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.bean.AdResultInfo
import com.soldetec.business.ad.report.db.TopOnLogDatabase
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBottomAdMaterialView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdFactoryTest {
    /**
     * JUnit creates a new instance for every test, so every test gets its own controller.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        ATStandIn.reset()
        AdManager.clearActivePositions()
        AdManager.adConfigMap.clear()
        // The activity is created only after the resets, so nothing it starts sees old filters or
        // active positions.
        activity = controller.setup().get()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // The ad policy is app-wide: later tests in this sandbox start with no filters.
        AdManager.adConfigMap.clear()
        ATStandIn.reset()
    }

    private fun idle(until: () -> Boolean = { false }) {
        // At most 50 rounds with 20 ms sleeps, about 1 s; running out of time is not an error
        // here, and it shows up in the caller's assertions.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun watchVideo(gameType: String): AdResultInfo<ATRewardVideoAd>? {
        var result: AdResultInfo<ATRewardVideoAd>? = null
        VideoAdFactory.watchRewardVideoWithCallback(activity, gameType) { result = it }
        idle { result != null }
        // Null when no callback arrived within the wait, which the callers' !! turns into a
        // failure.
        return result
    }

    @Test
    fun rewardedVideoIsRequestedWithItsPlacementAndRewards() {
        val result = watchVideo("rewardvideoqiandao")!!
        assertEquals(0, result.status)
        assertTrue(result.adValueParams.contains("\"gametype\":\"rewardvideoqiandao\""))
        // The bidding price is reported with two decimals.
        assertTrue(result.adValueParams.contains("\"biddingprice\":\"100.00\""))
        // The stand-in's ad info carries the placement the ad was built with; its "return" event logs it.
        var logged = false
        idle {
            // The log row is written asynchronously, so the database is polled until a matching
            // row appears.
            val rows = runBlocking { TopOnLogDatabase.getDatabase().logDao().queryLogs(10000) }
            logged = rows.any {
                it.content!!.contains("\"adunit_id\":\"YOUR_NORMAL_VIDEO_PLACEMENT_ID\"") &&
                    it.content!!.contains("\"gametype\":\"rewardvideoqiandao\"")
            }
            logged
        }
        assertTrue(logged)
    }

    @Test
    fun rewardedVideoGivesLoadFailureSwitchedOffAndFilteredStatuses() {
        // With no fill the load fails and the status is 1.
        ATStandIn.fill = false
        assertEquals(1, watchVideo("rewardvideocash")!!.status)
        ATStandIn.fill = true

        // While the game type is marked active, the request returns -2.
        AdManager.addActivePosition("rewardvideocash")
        assertEquals(-2, watchVideo("rewardvideocash")!!.status)
        AdManager.removeActivePosition("rewardvideocash")

        // A fill under the page type's low price is filtered, and starts its ban window.
        AdManager.adConfigMap["rewardvideonormal"] = AdConfigInfo(limit_time = 30, ecpm = 5.0)
        assertEquals(3, watchVideo("rewardvideocash")!!.status)
        assertTrue(AdManager.isFilteredByTime("rewardvideonormal"))
        // Lowering the floor to 0 still gives 3, because the limit_time window that the previous
        // filter started is still running.
        AdManager.adConfigMap["rewardvideonormal"]!!.ecpm = 0.0
        assertEquals(3, watchVideo("rewardvideocash")!!.status)
    }

    @Test
    fun interstitialHandsShowAndCloseToItsCallback() {
        val events = ArrayList<String>()
        val request = AdRequestInfo(gameType = "h5insert", pgType = "insertsmall", placementId = "b1fmuit4jmngqn")
        InterstitialAdFactory().loadInterstitialAdWithCallback(activity, request, object : AdCallback<ATInterstitial>() {
            override fun onAdLoadCallback(info: AdResultInfo<ATInterstitial>?) { events.add("load" + info!!.status) }
            override fun onAdShow(info: AdResultInfo<ATInterstitial>?) { events.add("show") }
            override fun onAdClose(info: AdResultInfo<ATInterstitial>?) { events.add("close") }
        })
        // Waiting for close means the whole load, show and close sequence has run; the list then
        // checks their order and that each fired once.
        idle { events.contains("close") }
        assertEquals(listOf("load0", "show", "close"), events)
    }

    @Test
    fun nativeAdIsRenderedIntoTheMaterialView() {
        val view = CommonBottomAdMaterialView(activity)
        // The view is attached to the activity so that its visibility and children reflect the
        // rendering.
        activity.setContentView(view)
        var result: AdResultInfo<NativeAd>? = null
        var shown = false
        NativeAdFactory.loadBigNativeAd(activity, "bighome", view, object : AdCallback<NativeAd>() {
            override fun onAdLoadCallback(info: AdResultInfo<NativeAd>?) { result = info }
            override fun onAdShow(info: AdResultInfo<NativeAd>?) { shown = true }
        })
        idle { shown }
        assertEquals(0, result!!.status)
        assertTrue(shown)
        assertEquals(View.VISIBLE, view.visibility)
        // The render view is placed as the material view's first child.
        assertEquals(view.renderView, view.getChildAt(0))
    }

    @Test
    fun portraitMediaFillsTheWidthWhenTheViewGivesNoHeight() {
        // Zero media width and height make the render view size the media from the screen width.
        val view = object : BaseNativeAdRenderView(activity) {
            override fun getLayoutId() = 0
            override fun getMediaWidth() = 0
            override fun getMediaHeight() = 0
            override fun getHorizontalPadding() = 0
        }
        val ad = NativeAd(activity, null)
        // A portrait image, 720 wide and 1280 tall, so a media view that fills the width is
        // expected to be taller than it is wide.
        ad.adMaterial.mainImageWidth = 720
        ad.adMaterial.mainImageHeight = 1280
        view.bindNativeAd(ad)
        val media = ad.adMaterial.getAdMediaView(null).layoutParams
        assertEquals(activity.resources.displayMetrics.widthPixels, media.width)
        assertTrue(media.height > media.width)
    }
}
