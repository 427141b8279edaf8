package com.soldetec.business.stat.report;

import com.soldetec.business.util.Logger;

/** Records an error the app met (a key, the address involved and what came back). */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String key, String url, String detail) {
        Logger.log("ErrorReporter", key + " " + url + " " + detail);
    }
}
