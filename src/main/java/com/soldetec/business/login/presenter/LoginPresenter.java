/*
 * Builds form requests for the phone-login screen and turns the backend replies into
 * LoginViewCallback events. Replies to SMS-code requests are handled directly. Login and bind
 * replies go through LoginManager.accountCallback with login type 1. A success is also passed to
 * LoginResultNotifier, so callbacks queued by LoginWrapper complete. A captcha challenge repeats
 * the SMS request with the token the dialog returns.
 */
package com.soldetec.business.login.presenter;

import android.app.Activity;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.event.EventCenter;
import com.soldetec.business.login.callback.LoginResultCallback;
import com.soldetec.business.login.callback.LoginResultNotifier;
import com.soldetec.business.login.contract.LoginViewCallback;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.login.shumei.ShumeiCaptchaDialog;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Phone login requests: the SMS code (the backend may first ask for the Shumei captcha, answer
 * "20"), the login with the code, and binding the number to an account.
 */
public class LoginPresenter {
    private final Activity activity;
    private final LoginViewCallback view;

    public LoginPresenter(Activity activity, LoginViewCallback view) {
        this.activity = activity;
        this.view = view;
    }

    public void requestSmsCode(String mobile, String type) {
        // The first attempt carries an empty captcha token; only a retry from the captcha dialog
        // supplies one.
        requestSmsCode(mobile, type, "");
    }

    private void requestSmsCode(final String mobile, final String type, String captchaToken) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("captcha_token", captchaToken);
        HttpRequest.post(ApiEndpoints.LOGIN_SMS_CODE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = parse(response);
                // A null or unparsable reply gives an empty code, which falls into the final
                // branch with a null message.
                String code = json == null ? "" : json.optString("code");
                if ("0".equals(code)) {
                    view.onSmsSent();
                } else if ("20".equals(code) && !activity.isFinishing()) {
                    view.onLoginFailed(code, null);
                    ShumeiCaptchaDialog dialog = new ShumeiCaptchaDialog(activity);
                    // Each solved captcha sends a new request with the same mobile and type, so
                    // another "20" reply opens another dialog. The callback is a Kotlin function
                    // type, which is why it must return Unit.
                    dialog.setResultCallback(token -> {
                        requestSmsCode(mobile, type, token);
                        return Unit.INSTANCE;
                    });
                    dialog.show();
                } else {
                    view.onLoginFailed(code, json == null ? null : json.optString("message"));
                }
            }

            @Override
            public void onFailure(String info) {
                // Network failures use "-1" as the code, so the view can tell them apart from
                // backend codes.
                view.onLoginFailed("-1", info);
            }
        });
    }

    public void login(String mobile, String smsCode, String captchaToken, String captchaScene) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        // A null captcha token becomes an empty string, while captchaScene is passed as given.
        params.put("captcha_token", captchaToken == null ? "" : captchaToken);
        params.put("captcha_scene", captchaScene);
        HttpRequest.post(ApiEndpoints.LOGIN_MOBILE_URL, params, accountCallback(false));
    }

    /** Binds [mobile] to the account [boundMobile] names (the signed-in one when empty). */
    public void bindMobile(String boundMobile, String mobile, String smsCode, int type) {
        Map<String, String> params = new HashMap<>();
        // target is left empty when no bound number is given.
        params.put("target", boundMobile == null ? "" : boundMobile);
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("type", String.valueOf(type));
        HttpRequest.post(ApiEndpoints.BIND_MOBILE_URL, params, accountCallback(true));
    }

    private HttpCallback accountCallback(final boolean bind) {
        return LoginManager.getInstance().accountCallback(1, new LoginResultCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Only a bind raises event 6; a plain login skips it.
                if (bind) {
                    // 手机绑定成功
                    EventCenter.getInstance().sendEvent(6);
                }
                // The view is told first. The queued callbacks are then drained, so a later
                // success finds none waiting.
                view.onLoginSuccess();
                LoginResultNotifier.getInstance().deliverSuccess(loginInfo);
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMsg) {
                // Errors go only to the view. Callbacks queued in LoginResultNotifier keep waiting
                // for a later outcome.
                view.onLoginError(String.valueOf(errorCode), errorMsg);
            }
        });
    }

    /**
     * Returns null instead of throwing, so callers can treat bad JSON the same as a missing code.
     */
    private static JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
