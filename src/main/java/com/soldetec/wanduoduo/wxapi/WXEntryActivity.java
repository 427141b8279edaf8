/*
 * Receives WeChat Open SDK callbacks for the app: each incoming intent, whether it starts the
 * activity or reuses it, goes to the shared API object, which calls back onReq or onResp here. A
 * successful auth response carries a one-time code. fetchAccessToken sends that code to the
 * backend on a background thread, saves the parsed token through LoginManager and posts the
 * outcome to LoginResultNotifier on the main thread. Mini-program responses are forwarded to
 * MiniProgramHandler, which is released in onDestroy. The activity sets no content view and
 * finishes itself after each request or response.
 */
package com.soldetec.wanduoduo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.account.bean.Oauth2AccessToken;
import com.soldetec.business.app.account.config.WeChatConfig;
import com.soldetec.business.login.callback.LoginResultNotifier;
import com.soldetec.business.login.callback.MiniProgramHandler;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.network.AccessTokenApi;
import com.soldetec.business.network.RetrofitServiceFactory;
import com.soldetec.business.utils.wechat.WxApiHolder;
import com.soldetec.lib.common.thread.BackgroundExecutor;
import com.soldetec.lib.common.util.MainHandler;
import retrofit2.Call;
import retrofit2.Response;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent dispatches the intent's payload to onReq or onResp on this handler; when
        // the holder has no API object, the intent is ignored.
        if (WxApiHolder.getInstance(this).getWxApi() != null) {
            WxApiHolder.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent i){
        super.onNewIntent(i);
        // The intent is replaced first so that getIntent() below returns the new intent rather
        // than the one that launched the activity; otherwise the old callback would be handled
        // again.
        setIntent(i);

        if (WxApiHolder.getInstance(this).getWxApi() != null) {
            WxApiHolder.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }

    // The app secret stays with the backend behind this endpoint, which makes the exchange with WeChat.
    public void fetchAccessToken(final String code){
        // For code abc the endpoint gets ?appid=<APP_ID>&code=abc&grant_type=authorization_code;
        // the code is appended as it is.
        final String url = ApiEndpoints.WX_ACCESS_TOKEN_URL + "?appid="+ WeChatConfig.APP_ID
                +"&code="+code+"&grant_type=authorization_code";

        // The HTTP call blocks, so it runs off the main thread; a missing response or body,
        // unparsable JSON, an exception while saving, or a reply without token or openid all
        // report failure reason 2.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response<ResponseBody> retrofitResponse = executeRequest(url);
                if(retrofitResponse != null && retrofitResponse.body() != null){
                    try {
                        JSONObject jsonObject = new JSONObject(retrofitResponse.body().string());
                        // The opt getters give "" or 0 for missing fields instead of throwing, so
                        // only a body that is not valid JSON reaches the catch below; an error
                        // answer (no token or openid) is reported as a failure.
                        String token = jsonObject.optString("access_token");
                        long expiresIn = jsonObject.optLong("expires_in");
                        String refreshToken = jsonObject.optString("refresh_token");
                        String openid = jsonObject.optString("openid");
                        if (token.isEmpty() || openid.isEmpty()) {
                            notifyLoginFailed(2);
                            return;
                        }

                        Oauth2AccessToken accessToken = new Oauth2AccessToken();
                        accessToken.setUid(openid);
                        accessToken.setToken(token);
                        accessToken.setRefreshToken(refreshToken);
                        // expires_in is stored as a decimal string; a missing field gives 0, so
                        // "0".
                        accessToken.setExpiresIn("" + expiresIn);

                        // The token is saved before the success notification is queued.
                        LoginManager.saveToken(WXEntryActivity.this, 2, accessToken);
                        notifyLoginSuccess();
                    } catch (Exception e){
                        e.printStackTrace();
                        notifyLoginFailed(2);
                    }
                } else {
                    notifyLoginFailed(2);
                }
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            // Only auth and mini-program responses are handled; other types fall through to
            // finish(). A failed cast or an exception in a handler reports failure reason 1 from
            // the catch.
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    handleAuthResp((SendAuth.Resp) resp);
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    handleMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoginFailed(1);
        }
        // finish() runs on every path, while a token fetch started by handleAuthResp may still be
        // running in the background with this activity as its Context.
        finish();
    }

    private void handleAuthResp(SendAuth.Resp resp) {
        if (resp == null) {
            notifyLoginFailed(1);
            return;
        }
        // Cancel reports 1; denial, unsupported, send failure and any other error code report 2.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                notifyLoginFailed(2);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyLoginFailed(1);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The outcome of this success case is reported later from the background task, not
                // here.
                fetchAccessToken(resp.code);
                break;
            default:
                notifyLoginFailed(2);
                break;
        }
    }

    private void handleMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        if (resp == null) {
            // A null response is dropped without notifying anyone.
            return;
        }

        MiniProgramHandler.getInstance().handle(resp.extMsg);
    }

    private void notifyLoginFailed(final int reason) {
        // Listeners are notified on the main thread, whether the failure comes from the background
        // fetch or from the UI thread.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginResultNotifier.getInstance().notifyFailed(reason);
            }
        });

    }

    private void notifyLoginSuccess() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginResultNotifier.getInstance().notifySuccess();
            }
        });
    }


    /**
     * 同步执行请求，失败时返回 null
     */
    private Response<ResponseBody> executeRequest(String url) {
        // A new Retrofit service is built for each call and given the full URL. A non-2xx reply
        // still returns a Response whose body() is null, which the caller treats as failure; only
        // thrown exceptions yield null.
        Call<ResponseBody> call = RetrofitServiceFactory.create(AccessTokenApi.class).getAccessToken(url);
        Response<ResponseBody> response = null;
        try {
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This release runs each time the entry activity is destroyed, including after auth
        // responses.
        MiniProgramHandler.getInstance().release();
    }
}
