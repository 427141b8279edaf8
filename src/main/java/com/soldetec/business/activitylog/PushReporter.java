/*
 * Posts a push message and its state as parameters to PUSH_REPORT_URL with no callback. Null
 * arguments become empty strings, so both keys are always sent.
 */
package com.soldetec.business.activitylog;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/** Reports a push message's state ("1": received) to the backend's push log. */
public final class PushReporter {
    private PushReporter() {
    }

    public static void report(String message, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message == null ? "" : message);
        params.put("state", state == null ? "" : state);
        HttpRequest.post(ApiEndpoints.PUSH_REPORT_URL, params, null);
    }
}
