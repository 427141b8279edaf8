/*
 * Queues callbacks in a synchronized list and drains the whole list on the next outcome. take()
 * copies and clears the list under the lock, so each delivery reaches exactly the callbacks
 * registered up to then. Callbacks run outside the lock, so one may register again during
 * delivery. notifySuccess either hands back the saved WeChat token or signs in first. notifyFailed
 * turns a reason into a localized message.
 */
package com.soldetec.business.login.callback;

import com.soldetec.wanduoduo.R;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.bean.Oauth2AccessToken;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a third-party (WeChat) authorization's outcome to the callbacks waiting for it; each
 * callback is called once. A successful authorization while logged out signs in at the backend
 * first; while logged in (binding) the callbacks get the WeChat identity to bind.
 */
public class LoginResultNotifier {
    private static final LoginResultNotifier INSTANCE = new LoginResultNotifier();
    private final List<LoginResultCallback> callbacks = new ArrayList<>();

    public static LoginResultNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(LoginResultCallback callback) {
        // Null is ignored and the same instance is kept only once, so repeated taps on login do
        // not cause duplicate deliveries.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** The WeChat token was saved (LoginManager.saveToken). */
    public void notifySuccess() {
        // The token may be null. In that case the logged-in branch sends null openid and token,
        // and signIn sends empty strings.
        Oauth2AccessToken token = LoginManager.getToken(2);
        if (UserSession.isLoggedIn()) {
            LoginInfo info = new LoginInfo();
            info.setType(2);
            info.setOpenId(token == null ? null : token.getUid());
            info.setAccessToken(token == null ? null : token.getToken());
            deliverSuccess(info);
            return;
        }
        // The callbacks stay queued until the backend sign-in answers, so they receive the stored
        // account rather than the raw authorization.
        LoginManager.getInstance().signIn(token, new LoginResultCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                deliverSuccess(loginInfo);
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMsg) {
                deliverError(errorType, errorCode, errorMsg);
            }
        });
    }

    /** 1: the user cancelled; 2: authorization denied or failed. */
    public void notifyFailed(int reason) {
        // The reason doubles as the error code. For example, notifyFailed(1) gives onError(2, 1,
        // cancel text), and any other value gives the failed text.
        deliverError(2, reason, reason == 1 ? ResourceUtils.getString(R.string.login_cancel)
                : ResourceUtils.getString(R.string.login_failed));
    }

    public void deliverSuccess(LoginInfo info) {
        for (LoginResultCallback callback : take()) {
            callback.onSuccess(info);
        }
    }

    public void deliverError(int errorType, int errorCode, String errorMsg) {
        for (LoginResultCallback callback : take()) {
            callback.onError(errorType, errorCode, errorMsg);
        }
    }

    /**
     * Because copying and clearing happen together under the lock, two racing outcomes cannot both
     * reach a callback; the later one finds an empty list.
     */
    private synchronized List<LoginResultCallback> take() {
        List<LoginResultCallback> list = new ArrayList<>(callbacks);
        callbacks.clear();
        return list;
    }
}
