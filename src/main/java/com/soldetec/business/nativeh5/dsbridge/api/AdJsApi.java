/*
 * Connects a web page's JS bridge to native ads: each @JavascriptInterface method reads its
 * request from the "params" object of the incoming JSON, and the methods that show an ad reply
 * through the CompletionHandler with a numeric "code". Rewarded video goes through
 * showRewardVideo, which turns the ad's result status into a code. The reward dialog and the
 * interstitial both reply with code 1 and the ad's value parameters when they close. Every reply
 * is built with putValueIntoJson, and every ad or dialog is launched on the activity passed to the
 * constructor.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.anythink.interstitial.api.ATInterstitial;
import com.game.business.ad.AdCallback;
import com.soldetec.business.ad.bean.AdRequestInfo;
import com.soldetec.business.ad.bean.AdResultInfo;
import com.soldetec.business.ad.factory.InterstitialAdFactory;
import com.soldetec.business.ad.factory.VideoAdFactory;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.polling.manager.PollingManager;
import com.soldetec.common.view.dialog.reward.RewardDialog;
import com.soldetec.wanduoduo.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5广告的Api调用类
 */
public class AdJsApi {
    /**
     * 回调给Js的状态码
     */
    private static final int CODE_DIALOG_AD_DOUBLE_CLICK = 0;
    private static final int CODE_DIALOG_AD_CLOSE = 1;
    private static final int CODE_DIALOG_AD_SHOW = 2;
    private static final int CODE_AD_CLOSE_BY_GIVE_UP = 3;
    /**
     * Of the negative codes, only showRewardVideo sends any (-1, -2 and -3), as the value of the
     * "code" key; 0 is its success reply and also its audit-mode reply.
     */
    private static final int CODE_AD_LOAD_FAILED = -1;
    private static final int CODE_VIDEO_AD_NOT_VERIFIED = -2;
    private static final int CODE_AD_LOAD_FAILED_LOWER_PRICE = -3;
    private static final int CODE_AD_LOW_PRICE_FILTER = -4;
    private ComponentActivity mActivity;
    private String mVideoSlotId;

    public AdJsApi(ComponentActivity activity, WebView webView) {
        mActivity = activity;
    }

    @JavascriptInterface
    public JSONObject imageSync(JSONObject jsonObject) {
        return new JSONObject();
    }

    /**
     * 展示激励视频广告
     */
    @JavascriptInterface
    public void videoAsync(JSONObject jsonObject, final CompletionHandler handler) {
        // The payload is expected to hold a "params" object; each opt call below falls back to an
        // empty string, 0 or false when its key is absent.
        JSONObject params = jsonObject.optJSONObject("params");
        final String position = params.optString("position");
        final int isNew = params.optInt("is_new");
        final String pgType = params.optString("pgtype");
        // An empty position shows a toast and the handler is never completed, so the JS side gets
        // no reply for this request.
        if (!TextUtils.isEmpty(position)) {
            mVideoSlotId = null;
            showRewardVideo(position, isNew, handler);
        } else {
            //广告位不支持
            ToastUtil.show("广告位不支持");
        }
    }

    @JavascriptInterface
    public void adStreamAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        final String gameType = params.optString("gameType");
    }

    @JavascriptInterface
    public void dialogAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        final String position = params.optString("position");
        final int dialogType = params.optInt("dialog_type");
        final int newDialogType = params.optInt("new_dialog_type");
        final int type = params.optInt("type");
        final boolean withoutExtraCoin = params.optBoolean("without_extra_coin");
        // gold is the only amount that reaches the dialog text; position is the only other field
        // passed on.
        final int gold = params.optInt("gold"); //领取的金币数量
        final int supc = params.optInt("supc");
        final int step = params.optInt("step");
        final int totalCoin = params.optInt("total_coin");
        final double total = params.optDouble("total");
        final String text = params.optString("text");
        final int actType = params.optInt("act_type");
        final int num = params.optInt("num");
        final String desc = params.optString("desc");

        // The gold count is turned into a string and used as the format argument, so gold 50 gives
        // the reward_dialog_result text with "50" filled in.
        String resultText = ResourceUtils.getString(R.string.reward_dialog_result, gold + "");

        RewardDialog rewardDialog = new RewardDialog(mActivity, resultText, null);
        // The position is set on the dialog's own request info before show(), so any ad the dialog
        // requests carries it as its game type.
        rewardDialog.getRequestInfo().setGameType(position);

        rewardDialog.setResultCallback(new Function1<AdResultInfo, Unit>() {
            @Override
            public Unit invoke(AdResultInfo result) {
                JSONObject responseJson = new JSONObject();
                putValueIntoJson(responseJson, "code", CODE_DIALOG_AD_CLOSE);
                // A null result still completes the call, with ecpm_info set to an empty string
                // instead of the value parameters.
                putValueIntoJson(responseJson, "ecpm_info", result == null ? "" : result.getAdValueParams());
                handler.complete(responseJson);
                return null;
            }
        });

        rewardDialog.show();

    }

    /**
     * 全屏弹窗广告
     */
    @JavascriptInterface
    public void fullScreenDialogAsync(JSONObject jsonObject, final CompletionHandler handler) {
        // Reads the params object but sends no reply through the handler.
        JSONObject params = jsonObject.optJSONObject("params");


    }

    /**
     * 插屏广告
     */
    @JavascriptInterface
    public void interstitialAdAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        final int type = params.optInt("type");
        final String position = params.optString("position");
        int width = params.optInt("width");
        int height = params.optInt("height");
        // A missing isNeedShowCallback defaults to 1. Only a value of 1 sends the show event, so
        // the same handler answers twice: code 2 on show (kept open), then code 1 on close.
        final int isNeedShowCallback = params.optInt("isNeedShowCallback", 1);

        // Without a position no ad is requested, and as in videoAsync the handler is left without
        // a reply.
        if (TextUtils.isEmpty(position)) {
            //广告位不支持
            ToastUtil.show("广告位不支持");
            return;
        }

        AdRequestInfo requestInfo = new AdRequestInfo();
        requestInfo.setGameType(position);
        // A missing "type" reads as 0, so it picks the normal interstitial page type and
        // placement; any other value picks the small one.
        if (type == 0) {
            requestInfo.setPgType("insertnormal");
            requestInfo.setPlacementId("b1fmuit4jmo6m2");
        } else {
            requestInfo.setPgType("insertsmall");
            requestInfo.setPlacementId("b1fmuit4jmngqn");
        }

        InterstitialAdFactory factory = new InterstitialAdFactory();
        factory.loadInterstitialAdWithCallback(mActivity, requestInfo, new AdCallback<ATInterstitial>() {
            @Override
            public void onAdLoadCallback(@Nullable AdResultInfo<ATInterstitial> info) {
                // Load results are left to the base callback; the JS side hears only about show
                // and close.
                super.onAdLoadCallback(info);
            }

            @Override
            public void onAdShow(@Nullable AdResultInfo<ATInterstitial> adResult) {
                if (isNeedShowCallback == 1) {
                    JSONObject responseJson = new JSONObject();
                    putValueIntoJson(responseJson, "code", CODE_DIALOG_AD_SHOW);
                    // setProgressData sends an intermediate result and keeps the JS callback open,
                    // so the later complete() in onAdClose can still answer the same call.
                    handler.setProgressData(responseJson);
                }
            }

            @Override
            public void onAdClose(@Nullable AdResultInfo<ATInterstitial> adResult) {
                //点击关闭
                JSONObject responseJson = new JSONObject();
                putValueIntoJson(responseJson, "code", CODE_DIALOG_AD_CLOSE);
                putValueIntoJson(responseJson, "ecpm_info", adResult == null ? "" : adResult.getAdValueParams());
                // complete() is the final answer for this request, sent once the user closes the
                // interstitial.
                handler.complete(responseJson);
            }
        });

    }

    @JavascriptInterface
    public void handleClick(JSONObject jsonObject) {

    }

    @JavascriptInterface
    public void loadAd(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public void handleExposure(JSONObject jsonObject) {

    }

    @JavascriptInterface
    public void adModuleDialogAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");

    }

    @JavascriptInterface
    public void retryAdAsync(JSONObject jsonObject, final CompletionHandler handler) {
        // Both "handleLowPrice" and isHandleLowPrice default to true when the key is absent,
        // unlike the optBoolean reads elsewhere, which default to false.
        JSONObject params = jsonObject.optJSONObject("params");
        final String coin = params.optString("coin");
        final int adType = params.optInt("adType");
        final boolean isHandleLowPrice = params.optBoolean("handleLowPrice", true);

    }

    /**
     * banner广告
     */
    @JavascriptInterface
    public void bannerAdAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        // Only the position is read, and it is only checked for emptiness.
        final String position = params.optString("position");


        if (TextUtils.isEmpty(position)) {
            //广告位不支持
            ToastUtil.show("广告位不支持");
        }

    }

    @JavascriptInterface
    public void handleClickAsync(JSONObject jsonObject, final CompletionHandler handler) {

    }

    @JavascriptInterface
    public void handleExposureAsync(JSONObject jsonObject, final CompletionHandler handler) {

    }

    @JavascriptInterface
    public void adTypeChangePreloadADAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        final String gameType = params.optString("gameType");
        final int adType = params.optInt("adType");

    }

    @JavascriptInterface
    public void globalBiddingAsync(JSONObject jsonObject, final CompletionHandler handler) {
        JSONObject params = jsonObject.optJSONObject("params");
        final String gametype = params.optString("gametype");
        final String scope = params.optString("scope");

        // optString turns a numeric 1 into "1", so both 1 and "1" count as true, while "true" or
        // any other value counts as false.
        boolean isHandleLowPrice = "1".equals(params.optString("isHandleLowPrice"));
        boolean showErrorToast = "1".equals(params.optString("showErrorToast"));

    }

    /**
     * JSONObject.put throws JSONException for a null key or a non-finite double. The exception is
     * logged and the key is left out, so the reply is still sent without it.
     */
    private static <T> void putValueIntoJson(JSONObject json, String key, T value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showRewardVideo(String position, int isNew, CompletionHandler handler) {
        //正在轮询时不播放视频，直接回调
        if (PollingManager.isAuditMode()) {
            JSONObject jsonObject = new JSONObject();
            putValueIntoJson(jsonObject, "code", CODE_DIALOG_AD_DOUBLE_CLICK);
            handler.complete(jsonObject);
            return;
        }

        Function1<AdResultInfo, Unit> onResult = (result) -> {
            JSONObject jsonObject = new JSONObject();
            // Maps the ad status to a code. Status 0 gives code 0 and status 2 gives -2, both with
            // ecpm_info. Status 3 shows the daily-limit toast and gives -3 without ecpm_info. Any
            // other status gives -1; for example, status 1 replies {"code":-1}.
            if (result.getStatus() == 0) {
                putValueIntoJson(jsonObject, "code", CODE_DIALOG_AD_DOUBLE_CLICK);
                putValueIntoJson(jsonObject, "ecpm_info", result.getAdValueParams());
            } else if (result.getStatus() == 2) {
                putValueIntoJson(jsonObject, "code", CODE_VIDEO_AD_NOT_VERIFIED);
                putValueIntoJson(jsonObject, "ecpm_info", result.getAdValueParams());
            } else if (result.getStatus() == 3) {
                //今日广告次数已用完
                ToastUtil.show(R.string.today_no_ad);
                putValueIntoJson(jsonObject, "code", CODE_AD_LOAD_FAILED_LOWER_PRICE);
            } else {
                putValueIntoJson(jsonObject, "code", CODE_AD_LOAD_FAILED);
            }
            // Every status branch ends here, so each result completes the handler exactly once.
            handler.complete(jsonObject);
            return null;
        };

        // is_new 1 plays the new-user video flow; a missing or any other value uses the regular
        // rewarded video. Both flows share the same result mapping.
        if (1 == isNew) {
            VideoAdFactory.INSTANCE.watchNewUserVideoWithCallback(mActivity, position, onResult);
        } else {
            VideoAdFactory.INSTANCE.watchRewardVideoWithCallback(mActivity, position, onResult);
        }
    }
}
