/*
 * Lazily creates one OpenSDK API object for the whole process from the application context and
 * registers it with WeChatConfig.APP_ID before any caller can get it. getInstance is synchronized,
 * so two threads never create two objects. Any context passed after the first call is ignored.
 */
package com.soldetec.business.utils.wechat;

import android.content.Context;

import com.soldetec.business.app.account.config.WeChatConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The app's one WeChat OpenSDK API object, registered with the app id. */
public class WxApiHolder {
    private static WxApiHolder instance;
    private final IWXAPI wxApi;

    private WxApiHolder(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatConfig.APP_ID, true);
        wxApi.registerApp(WeChatConfig.APP_ID);
    }

    public static synchronized WxApiHolder getInstance(Context context) {
        if (instance == null) {
            instance = new WxApiHolder(context);
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
