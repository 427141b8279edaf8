/*
 * A single POST to the check endpoint picks one of two callbacks. Every failure path ends in
 * onLoginAllowed: a transport error, an unparsable reply, missing data or a false bind flag. So a
 * failed check lets the phone login go ahead.
 */
package com.soldetec.business.login.presenter;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend whether a phone login should rather bind the number to this device's earlier
 * (WeChat) account: onBindRequired gets that account's id, otherwise onLoginAllowed.
 */
public class SmsLoginRequest {
    public interface SmsLoginCallback {
        void onBindRequired(String accid);

        void onLoginAllowed();
    }

    public void check(int type, String mobile, final SmsLoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("mobile", mobile);
        HttpRequest.post(ApiEndpoints.LOGIN_SMS_CHECK_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response).optJSONObject("data");
                } catch (Exception ignored) {
                }
                // optBoolean treats a missing or non-boolean bind value as false. For example,
                // {"data":{"bind":true,"accid":"42"}} gives onBindRequired("42"), and a missing
                // accid is passed as an empty string.
                if (data != null && data.optBoolean("bind")) {
                    callback.onBindRequired(data.optString("accid"));
                } else {
                    callback.onLoginAllowed();
                }
            }

            @Override
            public void onFailure(String info) {
                callback.onLoginAllowed();
            }
        });
    }
}
