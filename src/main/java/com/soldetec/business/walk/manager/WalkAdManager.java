/*
 * Every public claim builds a parameter map and sends it through claim, which posts to the given
 * endpoint and reads one shared answer shape: code "0", then data.coin and, when present,
 * data.stage_list. The kinds of reward differ only by endpoint and by the type or stage key. Ad
 * results add ad_status and ad_value. claimVideoReward fills those itself with status "0" and the
 * ecpm it was given. A paid answer with no data object still reaches the callback, with coin 0.
 */
package com.soldetec.business.walk.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.ad.bean.AdResultInfo;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.walk.bean.BubbleCoinRewardResult;
import com.soldetec.business.walk.util.StageParser;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The walk rewards that the backend pays out: stage rewards (plain or after a rewarded video), bubble
 * rewards, step-exchange coins and videos watched from a page. The callback hears only of a paid
 * reward; a refusal shows the backend's message.
 */
public class WalkAdManager {

    /**
     * Runs only for code "0" answers, with a result that is never null; its stage list stays null
     * unless the answer had stage_list.
     */
    public interface BubbleCoinCallback {
        void success(@NonNull BubbleCoinRewardResult result);
    }

    private static final WalkAdManager instance = new WalkAdManager();

    public static WalkAdManager getInstance() {
        return instance;
    }

    private WalkAdManager() {
    }

    /**
     * The plain stage claim sends only the stage key, with no ad fields.
     */
    public void claimStageReward(String stage, BubbleCoinCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", stage);
        claim(ApiEndpoints.STAGE_REWARD_URL, params, callback);
    }

    /**
     * Same stage key as claimStageReward, sent to the cashback endpoint with the ad's status and
     * value added; a null adResult sends only the stage.
     */
    public void claimStageRewardWithAd(String stage, AdResultInfo<?> adResult, BubbleCoinCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", stage);
        putAd(params, adResult);
        claim(ApiEndpoints.STAGE_CASHBACK_URL, params, callback);
    }

    /** Step exchange: type is the exchange type; adResult is null when no video was needed. */
    public void requestCoinReward(String type, AdResultInfo<?> adResult, BubbleCoinCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        putAd(params, adResult);
        claim(ApiEndpoints.STEP_EXCHANGE_COIN_URL, params, callback);
    }

    /** The doubled reward of a luck bubble after its video; type is the bubble's reward type. */
    public void claimReward(String type, AdResultInfo<?> adResult, BubbleCoinCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        putAd(params, adResult);
        claim(ApiEndpoints.BUBBLE_REWARD_URL, params, callback);
    }

    /** The reward of a rewarded video watched from a page, with the video's ecpm and extra info. */
    public void claimVideoReward(String ecpmInfo, String extraInfo, BubbleCoinCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_status", "0");
        // Null inputs become empty strings, so all three keys are always sent.
        params.put("ad_value", ecpmInfo == null ? "" : ecpmInfo);
        params.put("extra_info", extraInfo == null ? "" : extraInfo);
        claim(ApiEndpoints.VIDEO_REWARD_URL, params, callback);
    }

    /**
     * Both ad keys are added together or not at all; status is sent as decimal text, so 1 becomes
     * "1".
     */
    private void putAd(HashMap<String, String> params, AdResultInfo<?> adResult) {
        if (adResult != null) {
            params.put("ad_status", String.valueOf(adResult.getStatus()));
            params.put("ad_value", adResult.getAdValueParams());
        }
    }

    private void claim(String url, HashMap<String, String> params, BubbleCoinCallback callback) {
        HttpRequest.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than the string "0", a missing one included, is a refusal:
                    // the message is shown as a toast and the callback never runs.
                    if (!"0".equals(json.optString("code"))) {
                        ToastUtil.show(json.optString("message"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    BubbleCoinRewardResult result = new BubbleCoinRewardResult();
                    if (data != null) {
                        result.setCoin(data.optInt("coin"));
                        // Checked with has(), so an answer without stage_list leaves the list
                        // null, which callers can tell apart from an empty list.
                        if (data.has("stage_list")) {
                            result.setStepList(StageParser.parseStageList(data));
                        }
                    }
                    if (callback != null) {
                        callback.success(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String info) {
                // An empty failure message shows no toast at all; any other shows the generic
                // network text instead of the message itself.
                if (!TextUtils.isEmpty(info)) {
                    ToastUtil.show("网络异常，请稍后重试");
                }
            }
        });
    }
}
