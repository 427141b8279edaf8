/*
 * Turns a LoginInfo into a POST to the bind endpoint. The reply is read by
 * LoginManager.accountCallback, so binding and WeChat sign-in share one path for success and
 * error.
 */
package com.soldetec.business.login.bind;

import android.content.Context;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.login.callback.LoginResultCallback;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a third-party (WeChat) identity to the signed-in account; on success the account is stored
 * again and the callback gets its type-2 login info.
 */
public class ThirdBindManager {
    public ThirdBindManager(Context context) {
    }

    public void bind(LoginInfo loginInfo, LoginResultCallback callback) {
        // Without login info there is nothing to send. The callback, if present, gets error type
        // 2, code -1 and no message, and no request goes out.
        if (loginInfo == null) {
            if (callback != null) {
                callback.onError(2, -1, null);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(loginInfo.getType()));
        // A null openid or token is sent as an empty string, so the form always carries all three
        // keys.
        params.put("openid", loginInfo.getOpenId() == null ? "" : loginInfo.getOpenId());
        params.put("access_token", loginInfo.getAccessToken() == null ? "" : loginInfo.getAccessToken());
        // Login type 2 is passed here, so that is the type accountCallback reports, whatever
        // loginInfo.getType() was sent.
        HttpRequest.post(ApiEndpoints.BIND_THIRD_URL, params, LoginManager.getInstance().accountCallback(2, callback));
    }
}
