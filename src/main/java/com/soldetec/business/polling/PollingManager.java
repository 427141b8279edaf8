/*
 * Concrete poller for the app's polling config. It builds a GET request with login and
 * app-identity parameters, parses each answer with PollingConfigParser, and feeds the parsed
 * interval back into the base class's scheduling. It is a lazily created process-wide singleton,
 * and its base constructor loads the interval stored under "queue_request_interval". The raw text
 * of the last non-empty answer is kept in a static field.
 */
package com.soldetec.business.polling;

import android.text.TextUtils;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.network.GetRequest;
import com.soldetec.business.polling.bean.PollingConfigInfo;
import com.soldetec.business.polling.parser.PollingConfigParser;

import java.util.HashMap;
import java.util.Map;

public class PollingManager extends AbstractPolling {

    private static PollingManager instance;

    private PollingManager() {
        super();
    }

    /**
     * Double-checked lazy creation. The first call must run on a thread with a Looper, because the
     * base constructor creates a Handler.
     */
    public static PollingManager getInstance() {
        if (instance == null) {
            synchronized (PollingManager.class) {
                if (instance == null) {
                    instance = new PollingManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getIntervalKey() {
        return "queue_request_interval";
    }

    @Override
    protected String getTypeName() {
        return "polling";
    }

    @Override
    protected GetRequest buildRequest() {
        // When logged out, the literal text "null" and haslogin "0" are sent; when logged in, the
        // account id and "1" are sent.
        String ttaccid = "null";

        String haslogin = "0";

        if (UserSession.isLoggedIn()) {
            ttaccid = UserSession.getAccid();
            haslogin = "1";
        }

        Map<String, String> params = new HashMap<>();
        params.put("ttaccid", ttaccid);
        params.put("version", UserSession.getVersion());
        params.put("position", UserSession.getPosition());
        params.put("haslogin", haslogin);
        params.put("apptypeid", "100200");

        return new GetRequest.Builder()
                .url(ApiEndpoints.POLLING_CONFIG_URL)
                .params(params)
                .withDefaults()
                .tag("e_j")
                .build();
    }

    @Override
    protected void onConfigReceived(String response) {
        PollingConfigInfo pollingConfigInfo = parseConfig(response);
        // setIntervalSeconds() ignores values under 300 or equal to the current interval, so an
        // unchanged 300 doesn't restart the timer.
        applyConfig(pollingConfigInfo);
        if (!TextUtils.isEmpty(response)) {
            lastConfigJson = response;
        }
    }

    private PollingConfigInfo parseConfig(String response) {
        return new PollingConfigParser().parse(response);
    }

    private void applyConfig(PollingConfigInfo pollingConfigInfo) {
        if (pollingConfigInfo == null) {
            return;
        }
        setIntervalSeconds(pollingConfigInfo.getPollingInterval());
    }

    /**
     * Raw JSON of the last non-empty answer, written on the main thread; it starts as an empty
     * string.
     */
    public static String lastConfigJson = "";

}
