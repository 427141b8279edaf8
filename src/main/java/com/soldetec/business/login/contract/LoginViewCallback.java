/*
 * onLoginFailed covers requests for the SMS code, while onLoginError covers the login or bind
 * itself. Both pass codes as strings, with "-1" for a network failure.
 */
package com.soldetec.business.login.contract;

/** What the phone login view hears back from {@link com.soldetec.business.login.presenter.LoginPresenter}. */
public interface LoginViewCallback {
    void onSmsSent();

    void onLoginSuccess();

    void onLoginFailed(String errorCode, String errorMsg);

    void onLoginError(String resultCode, String errorMsg);
}
