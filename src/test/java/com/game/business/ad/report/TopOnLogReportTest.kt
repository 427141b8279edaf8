package com.game.business.ad.report

import backend.AdRoutes
import backend.BackendServer
import com.game.business.ad.AdManager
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
        TopOnLogDatabase.getDatabase().clearAllTables()
        val batchesBefore = server.store.log(AdRoutes.AD_LOG_BATCHES).size
        val request = AdRequestInfo("bighome", "bignormal", "p_native", routeId = "route-batch")
        repeat(11) { TopOnLogReport.addLog(AdReporter.reportRequest(request)) }

        assertTrue(waitFor { server.store.log(AdRoutes.AD_LOG_BATCHES).size > batchesBefore })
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
}
