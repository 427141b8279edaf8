/*
 * Wraps two HTTP calls for the video-cash feature, each sending the login token as "lt".
 * loadVideoCashConfig turns the "infos" field of a successful reply into a VideoCashConfig, and
 * requestTaskReward maps a successful reply to one CoinRewardCallback method chosen by the
 * requested target. A network failure shows a generic toast, and a malformed reply is only
 * printed, so in both cases the callback is never called.
 */
package com.soldetec.business.taskcenter.util;

import android.text.TextUtils;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.taskcenter.bean.VideoCashConfig;
import com.soldetec.lib.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务领奖 API 调用工具类
 */
public class TaskRewardApi {

    /**
     * Called only when the reply code is "0" and parsing succeeds.
     */
    public interface VideoCashConfigCallback {
        void onSuccess(VideoCashConfig config);
    }

    /**
     * Exactly one method runs per handled reply: onNoReward for code "4", otherwise the one
     * matching the target.
     */
    public interface CoinRewardCallback {
        void onNoReward();

        void onCoinReward(String coin);

        void onCashReward(String tqValue, String payType);

        void onWithdrawReward(String tqId, String tqValue, String payType);
    }

    public static void loadVideoCashConfig(final VideoCashConfigCallback callback) {
        // A null callback skips the request, so no network call is made.
        if (callback == null)
            return;

        Map<String, String> map = new HashMap<>();
        map.put("lt", UserSession.getLoginToken());

        HttpRequest.request(ApiEndpoints.VIDEO_CASH_CONFIG, map, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject json = new JSONObject(msg);
                        // Any code other than "0" is ignored silently, with no callback and no
                        // toast.
                        if ("0".equals(json.optString("code"))) {
                            JSONObject data = json.optJSONObject("data");
                            // The config is parsed from the "infos" string inside data. A missing
                            // data object throws here and ends in the catch below.
                            VideoCashConfig config = JsonUtils.fromJson(data.optString("infos"), VideoCashConfig.class);
                            if (callback != null) {
                                callback.onSuccess(config);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show("网络错误,请检查网络环境");
            }
        });
    }

    /**
     * target selects the reward kind and the reply fields that are read; nowTimes and ecpmInfo are
     * sent unchanged.
     */
    public static void requestTaskReward(final String target, String nowTimes, String ecpmInfo,
            final CoinRewardCallback callback) {
        if (callback == null)
            return;

        Map<String, String> map = new HashMap<>();
        map.put("lt", UserSession.getLoginToken());
        map.put("target", target);
        map.put("now_times", nowTimes);
        map.put("ecpm_info", ecpmInfo);

        HttpRequest.request(ApiEndpoints.VIDEO_CASH_REWARD, map, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject json = new JSONObject(msg);
                        String code = json.optString("code");
                        // For code "0", "v1" and "v2" read coin, "v3" reads tq_value and pay_type,
                        // and "withdraw" also reads tq_id. Any other target gets no callback.
                        if ("0".equals(code)) {
                            JSONObject data = json.optJSONObject("data");
                            if (callback != null) {
                                if ("v1".equals(target) || "v2".equals(target)) {
                                    String coin = data.optString("coin");
                                    callback.onCoinReward(coin);
                                } else if ("v3".equals(target)) {
                                    String tqValue = data.optString("tq_value");
                                    String payType = data.optString("pay_type");
                                    callback.onCashReward(tqValue, payType);
                                } else if ("withdraw".equals(target)) {
                                    String tqId = data.optString("tq_id");
                                    String tqValue = data.optString("tq_value");
                                    String payType = data.optString("pay_type");
                                    callback.onWithdrawReward(tqId, tqValue, payType);
                                }
                            }
                        } else if ("4".equals(code)) {
                            if (callback != null) {
                                callback.onNoReward();
                            }
                        } else {
                            // Any other code shows the server's message field as a toast, and the
                            // callback is not called.
                            String message = json.optString("message");
                            ToastUtil.show(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On network failure only the toast is shown; the caller gets no callback.
                ToastUtil.show("网络错误,请检查网络环境");
            }
        });
    }
}
