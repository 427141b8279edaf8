/*
 * Posts four failure fields to STATS_REPORT_URL through HttpRequest with no callback. Each null
 * argument becomes an empty string, so the backend always receives all four keys.
 */
package com.soldetec.business.activitylog;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/** Reports a failure of a background job (type, error code, detail, message) to the backend's stats log. */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(String type, String code, String detail, String msg) {
        // A new map is built on every call, so concurrent reports share no state.
        Map<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("code", code == null ? "" : code);
        params.put("detail", detail == null ? "" : detail);
        params.put("msg", msg == null ? "" : msg);
        HttpRequest.post(ApiEndpoints.STATS_REPORT_URL, params, null);
    }
}
