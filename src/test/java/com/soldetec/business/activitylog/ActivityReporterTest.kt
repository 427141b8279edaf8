/*
 * Checks that ActivityReporter.reportEntryShow records an entry show in XMLogManager and drops an
 * empty id.
 */
package com.soldetec.business.activitylog

import com.xm.xmlog.XMLogManager
import org.junit.Assert.assertEquals
import org.junit.Test

class ActivityReporterTest {
    @Test
    fun entryShowReachesTheXmLogAndEmptyIdsAreDropped() {
        val log = XMLogManager.getInstance()
        // The log is cleared first so the size check below counts only these two calls.
        log.clearReportedActivityLogs()

        ActivityReporter.reportEntryShow("1000003")
        ActivityReporter.reportEntryShow("")

        val reported = log.getReportedActivityLogs()
        assertEquals(1, reported.size)
        assertEquals("1000003", reported[0].actentryid)
        assertEquals("entry", reported[0].entrytype)
        assertEquals("show", reported[0].type)
    }
}
