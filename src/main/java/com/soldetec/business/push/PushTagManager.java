/*
 * Process-wide singleton that holds the push client id and sends it to the backend's tags and
 * alias endpoints. When created, it registers itself as an EventCounter observer, and it re-sends
 * the alias on app events of type 2, 3 or 6. Both requests are skipped until a non-empty cid has
 * been set, and their responses are only logged.
 */
package com.soldetec.business.push;

import android.text.TextUtils;
import android.util.Log;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.event.EventCounter;
import com.soldetec.business.app.event.AppEvent;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PushTagManager implements Observer {
    /**
     * Push client id set by the push service; null until then, which blocks both requests.
     */
    private String cid;

    private static PushTagManager instance;

    private PushTagManager() {
        // Observation starts at creation, so events sent before the first getInstance() are not
        // seen.
        EventCounter.getInstance().addObserver(this);
    }

    public static PushTagManager getInstance() {
        if (null == instance) {
            synchronized (PushTagManager.class) {
                if (null == instance) {
                    instance = new PushTagManager();
                }
            }
        }
        return instance;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTags() {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        // Sends only the cid. A failure is ignored and not retried.
        HttpRequest.request(ApiEndpoints.PUSH_TAGS_URL, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                Log.i("PUSH_LOG", "[setTags] " + response);
            }

            @Override
            public void onFailure(String info) {

            }
        });

    }

    public void putAlias() {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        HttpRequest.request(ApiEndpoints.PUSH_ALIAS_URL, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                Log.i("PUSH_LOG", "[putAlias] " + response);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
            }

            @Override
            public void onFailure(String info) {
            }
        });

    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications whose argument is not an AppEvent are ignored.
        if (o instanceof AppEvent) {
            int eventType = ((AppEvent) o).getType();
            if (eventType == 2
                    || eventType == 3
                    || eventType == 6
                    ) {
                putAlias();
            }
        }
    }
}
