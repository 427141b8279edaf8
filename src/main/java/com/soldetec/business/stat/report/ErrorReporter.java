/*
 * Forwards to StatsReporter.report with an empty second argument, detail third and url last.
 */
package com.soldetec.business.stat.report;

import com.soldetec.business.activitylog.StatsReporter;

/** Records an error the app met (a key, the address involved and what came back) in the backend's stats log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String key, String url, String detail) {
        StatsReporter.report(key, "", detail, url);
    }
}
