/*
 * Exercises the ad log path and the low-price ad config against the local BackendServer. The first
 * test queues eleven request events through TopOnLogReport.addLog, then checks that one batch of
 * ten reaches the backend while the eleventh stays in TopOnLogDatabase. The other two drive
 * AdManager.fetchAdConfig, once with a normal answer and once with a non-JSON page, and then read
 * AdManager.adConfigMap. That map is shared across tests, so the config tests clear it when they
 * finish.
 */
package com.game.business.ad.report

import backend.AdRoutes
import backend.BackendServer
import com.game.business.ad.AdManager
import com.soldetec.business.ad.bean.AdConfigInfo
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.business.ad.report.db.TopOnLogDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class TopOnLogReportTest {

    @Test
    fun eventsAreStoredAndUploadedInBatchesOfTen() {
        val server = BackendServer.start()
        val dao = TopOnLogDatabase.getDatabase().logDao()
        // Clearing the tables first makes the final count of one depend only on this test's eleven
        // rows.
        TopOnLogDatabase.getDatabase().clearAllTables()
        // The batch log may already hold entries from earlier tests, so the wait below looks for
        // growth past this size rather than for a fixed count.
        val batchesBefore = server.store.log(AdRoutes.AD_LOG_BATCHES).size
        val request = AdRequestInfo("bighome", "bignormal", "p_native", routeId = "route-batch")
        repeat(11) { TopOnLogReport.addLog(AdReporter.reportRequest(request)) }

        assertTrue(waitFor { server.store.log(AdRoutes.AD_LOG_BATCHES).size > batchesBefore })
        // The last batch size logged must be exactly ten: with eleven rows queued, one full batch
        // leaves and the remaining row is held back.
        assertEquals(10, server.store.log(AdRoutes.AD_LOG_BATCHES).last())
        val received = server.store.log(AdRoutes.AD_LOGS).map { it.toString() }
        assertTrue(received.any { it.contains("\"sdkrequest\"") && it.contains("\"route_id\":\"route-batch\"") })
        // Uploaded rows are deleted; the eleventh waits for the next batch.
        assertTrue(waitFor { runBlocking { dao.countLogs() } == 1 })
    }

    @Test
    fun lowPriceConfigIsFetchedFromTheBackend() {
        BackendServer.start()
        AdManager.adConfigMap.clear()
        AdManager.fetchAdConfig()
        assertTrue(waitFor { AdManager.adConfigMap.containsKey("rewardvideonormal") })
        assertEquals(0.5, AdManager.getEcpm("rewardvideonormal"), 0.0)
        assertTrue(AdManager.filterLowEcpm("rewardvideonormal", 0.1))
        assertTrue(AdManager.isFilteredByTime("rewardvideonormal"))
        AdManager.adConfigMap.clear()
    }

    @Test
    fun lowPriceConfigThatIsNotJsonKeepsTheOldOne() {
        val server = BackendServer.start()
        // Answering the config route with an HTML body makes the JSON parse fail inside the fetch.
        server.route("/api/ad/low_price_config") { BackendServer.Raw("<html>busy</html>") }
        val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on background threads would never reach JUnit; collecting them lets
        // the test assert that none occurred.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            AdManager.adConfigMap["open"] = AdConfigInfo(limit_time = 5, ecpm = 0.2)
            AdManager.fetchAdConfig()
            // This wait is expected to run out its time; it only gives the fetch room to run and
            // possibly crash.
            waitFor { crashes.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), crashes)
            assertEquals(0.2, AdManager.getEcpm("open"), 0.0)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            // Registering AdRoutes again restores the normal config route for later tests that
            // share this server.
            AdRoutes.register(server)
            AdManager.adConfigMap.clear()
        }
    }
}
