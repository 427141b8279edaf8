package com.soldetec.business.app.account.config;

/** The app's WeChat Open Platform registration. */
public final class WeChatConfig {
    public static final String APP_ID = System.getProperty("wdd.wechat.appid", "wx0000000000000000");
    public static final String APP_SECRET = System.getProperty("wdd.wechat.secret", "");

    private WeChatConfig() {
    }
}
