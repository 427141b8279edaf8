/*
 * Implemented by the login and bind flows to receive their outcome. In the shown callers errorType
 * carries the login type: 2 for WeChat and 1 for phone.
 */
package com.soldetec.business.login.callback;

import com.soldetec.business.app.account.bean.LoginInfo;

/**
 * The result of a login or bind: onSuccess with the login info, or onError(errorType, errorCode,
 * errorMsg). Java, so Kotlin implementations may take the message as String or String?.
 */
public interface LoginResultCallback {
    void onSuccess(LoginInfo loginInfo);

    void onError(int errorType, int errorCode, String errorMsg);
}
