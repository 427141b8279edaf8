// Stand-in for the closed Shumei captcha SDK, written from this app's callers: only what the app
// needs. It loads no page: initWithOption/reloadCaptcha report onReady on the main looper, and a
// test (or a debug hook) ends the captcha with deliverResult/deliverError.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {

    /**
     * One listener type for both callers in the app: one implements onReceiveToken/onInitError/
     * onVerifyError, the other onReady/onError/onSuccess. Every member has an empty default, so
     * each caller overrides only its own set.
     */
    public interface ResultListener {
        /** The captcha is shown and can be solved. */
        default void onReady() {
        }

        /** Result of a solve attempt: the token ("" when none) and whether it passed. */
        default void onSuccess(CharSequence token, boolean pass) {
        }

        /** The captcha could not be loaded or reported an error code. */
        default void onError(int code) {
        }

        /** A passed solve's token (never null). */
        default void onReceiveToken(String token) {
        }

        /** The captcha could not be initialised (follows onError). */
        default void onInitError() {
        }

        /** A solve attempt did not pass (follows onSuccess(token, false)). */
        default void onVerifyError() {
        }
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SmOption option;
    private ResultListener listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithOption(SmOption option, ResultListener listener) {
        this.option = option;
        this.listener = listener;
        postReady();
    }

    public void reloadCaptcha() {
        postReady();
    }

    public SmOption getOption() {
        return option;
    }

    /** Ends the captcha: onSuccess(token, pass), then onReceiveToken(token) on a pass or onVerifyError. */
    public void deliverResult(boolean pass, String token) {
        final String t = token == null ? "" : token;
        mainHandler.post(() -> {
            if (listener == null) return;
            listener.onSuccess(t, pass);
            if (pass) {
                listener.onReceiveToken(t);
            } else {
                listener.onVerifyError();
            }
        });
    }

    /** Reports a load failure: onError(code), then onInitError. */
    public void deliverError(int code) {
        mainHandler.post(() -> {
            if (listener == null) return;
            listener.onError(code);
            listener.onInitError();
        });
    }

    private void postReady() {
        mainHandler.post(() -> {
            if (listener != null) listener.onReady();
        });
    }
}
