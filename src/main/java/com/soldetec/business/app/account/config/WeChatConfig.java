package com.soldetec.business.app.account.config;

/** The app's WeChat Open Platform registration; its secret is kept by the backend, not in the app. */
public final class WeChatConfig {
    /**
     * APP_ID is read once, when the class loads, from the wdd.wechat.appid system property, and
     * falls back to the default when the property is unset.
     */
    public static final String APP_ID = System.getProperty("wdd.wechat.appid", "wx0000000000000000");

    private WeChatConfig() {
    }
}
