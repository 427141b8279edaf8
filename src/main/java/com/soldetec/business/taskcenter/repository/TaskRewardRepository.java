/*
 * Posts a reward claim to TASK_REWARD and maps the reply onto RewardRequestCallback, calling
 * exactly one of its methods per request.
 */
package com.soldetec.business.taskcenter.repository;

import android.text.TextUtils;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.taskcenter.listener.RewardRequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Claims a task centre task's reward at the backend.
 */
public class TaskRewardRepository {

    /**
     * type is the task id; adValueParams the reward video's value params (null when no video was
     * watched). Any answer other than code "0" with data is a failure.
     */
    public static void requestReward(String type, String adValueParams, final RewardRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", type);
        // Null or empty params are left out, not sent as an empty ad_value.
        if (!TextUtils.isEmpty(adValueParams)) {
            params.put("ad_value", adValueParams);
        }
        HttpRequest.request(ApiEndpoints.TASK_REWARD, params, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                // A body that fails to parse is caught here and, like a non-zero code or a missing
                // data object, leaves data null.
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(msg);
                    if ("0".equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    callback.onFailure();
                    return;
                }
                // Missing fields come back as opt defaults, empty strings and 0 counts, so a
                // success can carry an amount of "" when the field was absent.
                callback.onSuccess(data.optString("id"), data.optString("amount"), data.optInt("need_coin"),
                        data.optInt("now_count"), data.optInt("total_count"), data.optInt("need_cash"),
                        data.optInt("need_bag_cash"));
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped; callers learn only that the claim failed.
                callback.onFailure();
            }
        });
    }
}
