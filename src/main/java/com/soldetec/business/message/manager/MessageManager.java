/*
 * The shared instance runs at most one request to MESSAGE_LIST_URL at a time and queues every
 * callback that arrives meanwhile. finish ends the load: it clears the loading flag and answers
 * each queued callback with the parsed list or a failure.
 */
package com.soldetec.business.message.manager;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.message.bean.SystemMessageBean;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.lib.common.util.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the system messages from the backend. A load already on its way is shared: callers that ask
 * meanwhile get the same answer.
 */
public class MessageManager {
    public interface MessagesCallback {
        void onLoaded(List<SystemMessageBean> messages);

        void onFailed();
    }

    private static final MessageManager instance = new MessageManager();

    /**
     * Callbacks waiting for the running load; finish empties it.
     */
    private final List<MessagesCallback> waiting = new ArrayList<>();
    private boolean loading;

    public static MessageManager getInstance() {
        return instance;
    }

    /** Starts loading the messages (the message centre calls it when it opens). */
    public void loadMessageData() {
        getMessages(null);
    }

    /**
     * A null callback starts a load, or joins one already running, without being told the result.
     */
    public void getMessages(MessagesCallback callback) {
        if (callback != null) {
            waiting.add(callback);
        }
        if (loading) {
            return;
        }
        loading = true;
        HttpRequest.request(ApiEndpoints.MESSAGE_LIST_URL, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                List<SystemMessageBean> list = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // A code other than "0" or an unparsable body leaves list null, so every
                    // waiter gets onFailed; a missing data field gives an empty list and onLoaded.
                    if ("0".equals(json.optString("code"))) {
                        String data = json.optString("data", "[]");
                        list = JsonUtils.jsonToArrList(data, SystemMessageBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish(list);
            }

            @Override
            public void onFailure(String info) {
                finish(null);
            }
        });
    }

    private void finish(List<SystemMessageBean> list) {
        loading = false;
        // Copying before clearing, with loading already false, lets a callback call getMessages
        // again: it starts a new load instead of changing the list being walked.
        List<MessagesCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (MessagesCallback callback : callbacks) {
            if (list != null) {
                callback.onLoaded(list);
            } else {
                callback.onFailed();
            }
        }
    }
}
