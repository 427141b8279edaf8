/*
 * Exercises polling against the local backend. A full poll sends the app type and applies the ad
 * switches and home tab config. The parser turns audit mode on from a switch, a bad response is
 * reported to the stats log, and calling restart before start leaves only one timer. Events posted
 * through EventCounter are collected by type into events, so each test can assert which events
 * fired. The server starts with each test instance, and its shared store is cleared afterwards so
 * one test's config never reaches the next.
 */
package com.soldetec.business.polling

import backend.BackendServer
import com.soldetec.business.ApiEndpoints
import com.game.business.ad.AdManager
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.app.event.EventCounter
import com.soldetec.business.main.manager.HomeActionManager
import com.soldetec.business.network.GetRequest
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.polling.parser.PollingConfigParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Observer
import java.util.concurrent.atomic.AtomicInteger
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class PollingTest {
    private val server = BackendServer.start()
    private val events = mutableListOf<Int>()
    /**
     * Every notification is treated as an AppEvent, and only its type number is kept.
     */
    private val observer = Observer { _, e -> events.add((e as AppEvent).getType()) }

    init {
        EventCounter.getInstance().addObserver(observer)
    }

    @After
    fun tearDown() {
        // EventCounter is a single instance that outlives this test object, so the observer is
        // removed here. Otherwise it would keep adding to this instance's list.
        EventCounter.getInstance().deleteObserver(observer)
        server.store.shared().clear()
    }

    @Test
    fun pollAppliesTheBackendConfig() {
        server.store.shared()["adv_onoff"] = listOf(mapOf("position" to listOf("bighome"), "onoff" to false))
        server.store.shared()["bottom_tab"] = mapOf("title" to "新", "onoff" to true, "jump_url" to "/h5/walk.html")
        var polled = false
        CoroutineScope(Dispatchers.Unconfined).launch {
            PollingManager.poll()
            polled = true
        }
        waitFor { polled }

        assertTrue(polled)
        // The last request logged under polling must carry apptypeid 100200.
        assertEquals("100200", (server.store.log("polling").last() as Map<*, *>)["apptypeid"])
        assertTrue(AdManager.isPositionActive("bighome"))
        assertFalse(AdManager.isPositionActive("bigbsbl"))
        assertEquals("新", HomeActionManager.instance.getHomeTabConfig()?.title)
        assertTrue(12 in events)
    }

    @Test
    fun auditSwitchTurnsTheAppToAuditMode() {
        // The parser is fed directly, with no network round trip, and the asserts run right after
        // it returns.
        PollingConfigParser().parse("""{"app_audit":{"onoff":true}}""")

        assertTrue(PollingManager.isAuditMode())
        assertTrue(PollingManager.shouldSkipAd())
        assertTrue(AdManager.isPositionActive("bighome"))
        assertTrue(7 in events)
    }

    @Test
    fun badConfigIsReportedToTheBackend() {
        PollingConfigParser().parse("not json")

        // The error report reaches the backend in the background, so the test waits for the stats
        // log before reading it. Event 12 must not fire on bad input.
        waitFor { server.store.log("stats").isNotEmpty() }
        val report = server.store.log("stats").last() as Map<*, *>
        assertEquals("polling", report["type"])
        assertEquals("00001", report["code"])
        assertFalse(12 in events)
    }

    @Test
    fun restartBeforeStartRunsOneTimer() {
        val rounds = AtomicInteger()
        val poller = object : AbstractPolling() {
            override fun getIntervalKey() = "test_interval"
            override fun getTypeName() = "test"
            override fun onConfigReceived(response: String) {}
            override fun buildRequest(): GetRequest {
                rounds.incrementAndGet()
                return GetRequest.Builder().url(ApiEndpoints.POLLING_CONFIG_URL).build()
            }
            fun stop() = timer.cancel()
        }
        // restart is called before start. If each of them began its own timer, buildRequest would
        // run more than once.
        poller.restart()
        poller.start()

        // The wait is expected to run out with rounds still at 1, so it serves as a bounded delay.
        // stop cancels the timer before the count is checked.
        waitFor { rounds.get() > 1 }
        poller.stop()
        assertEquals(1, rounds.get())
    }
}
