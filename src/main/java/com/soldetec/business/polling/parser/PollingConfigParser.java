/*
 * Parses the polling JSON answer and applies most of its settings directly: prefs writes, static
 * countdown fields, the ad position set and the interstitial and splash managers. Only the polling
 * interval comes back, in a PollingConfigInfo. Keys are handled in fixed order. When absent, three
 * of them reset their setting (memorial day switch to false, splash config to null, bottom tab to
 * an empty string), while the others keep their old values. Nested objects are read with
 * optString, which yields their JSON text, and each helper re-parses that text and catches its own
 * errors, so one bad entry doesn't stop the rest.
 */
package com.soldetec.business.polling.parser;

import com.soldetec.business.activitylog.StatsReporter;
import com.game.business.ad.AdManager;
import com.soldetec.business.app.event.EventCounter;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.interstitial.HomeInterstitialManager;
import com.soldetec.business.interstitial.HotLaunchInterstitialManager;
import com.soldetec.business.main.bean.AutoReceiveCountDownConfig;
import com.soldetec.business.polling.bean.PollingConfigInfo;
import com.soldetec.business.polling.manager.PollingSwitchManager;
import com.soldetec.business.welcome.config.SplashAdFrequency;
import com.soldetec.lib.common.util.ParseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingConfigParser {
    public PollingConfigInfo parse(String response) {
        // A new info object is returned even on failure. If the top-level JSON is invalid, no
        // interval is set on it.
        PollingConfigInfo pollingConfigInfo = new PollingConfigInfo();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("polling_interval")) {
                // optInt coerces a numeric string such as "600" to 600 and falls back to 300 for a
                // non-numeric value.
                pollingConfigInfo.setPollingInterval(jsonObject.optInt("polling_interval", 300));
            }
            if (jsonObject.has("app_audit")) {
                applyAuditSwitch(jsonObject.optString("app_audit"));
            }
            if (jsonObject.has("act_channel_onoff")) {
                PrefsStore.putString("polling_home_tab_channel_config_info", jsonObject.optString("act_channel_onoff"));
            }
            if (jsonObject.has("cache_control")) {
                applyAdWebviewCache(jsonObject.optString("cache_control"));
            }
            if (jsonObject.has("addictive_switch")) {
                applyAddictiveSwitch(jsonObject.optString("addictive_switch"));
            }
            if (jsonObject.has("adv_onoff")) {
                // optJSONArray yields null for a non-array value, and the helper then clears the
                // positions and adds none.
                applyAdSwitches(jsonObject.optJSONArray("adv_onoff"));
            }
            if (jsonObject.has("withdraw_redbag")) {
                applyWithdrawRedbagCountdown(jsonObject.optString("withdraw_redbag"));
            }
            if (jsonObject.has("timesaward_redbag")) {
                applyTimeAwardCountdown(jsonObject.optString("timesaward_redbag"));
            }
            if (jsonObject.has("lucky_bubble")) {
                applyLuckyBubbleCountdown(jsonObject.optString("lucky_bubble"));
            }
            if (jsonObject.has("close_insert_screen")) {
                JSONObject closeInsertScreen = jsonObject.optJSONObject("close_insert_screen");
                // A non-object value passes null to the manager.
                HotLaunchInterstitialManager.Companion.getInstance().updateConfig(closeInsertScreen);
            }
            if (jsonObject.has("index_screen")) {
                JSONObject indexScreen = jsonObject.optJSONObject("index_screen");
                HomeInterstitialManager.Companion.getInstance().updateConfig(indexScreen);
            }
            if (jsonObject.has("memorial_day_switch")) {
                applyMemorialDaySwitch(jsonObject.optString("memorial_day_switch"));
            } else {
                PrefsStore.putBoolean("polling_memorial_day_switch", false);
            }
            if (jsonObject.has("expired_open_screen")) {
                String expiredOpenScreen = jsonObject.optString("expired_open_screen");
                SplashAdFrequency.INSTANCE.updateConfig(expiredOpenScreen);
            } else {
                SplashAdFrequency.INSTANCE.updateConfig(null);
            }
            if (jsonObject.has("bottom_tab")) {
                PrefsStore.putString("polling_home_tab_config", jsonObject.optString("bottom_tab"));
            } else {
                PrefsStore.putString("polling_home_tab_config", "");
            }
            // The event fires only if no exception escaped the steps above.
            EventCounter.getInstance().notifyEvent(12);

        } catch (Exception e) {
            // On a mid-way exception, settings applied before it stay in effect, the event above
            // is skipped and the failure is reported.
            e.printStackTrace();
            StatsReporter.report("polling", "00001", "", e.getMessage());
        }
        return pollingConfigInfo;
    }

    /**
     * onoff defaults to false. The previous switch is read before the write, so event 7 fires only
     * when the value changes, e.g. stored true and new false.
     */
    private static void applyAuditSwitch(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean onOff = jsonObject.optBoolean("onoff");
            boolean auditOn = PollingSwitchManager.isAuditSwitchOn();
            PrefsStore.putBoolean("polling_verify_code_onff", onOff);
            if (onOff != auditOn) {
                EventCounter.getInstance().notifyEvent(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyAdWebviewCache(String response) {
        try {
            // An empty string writes nothing, and an object without onoff stores true.
            if (!ParseUtil.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                boolean onOff = jsonObject.optBoolean("onoff", true);
                PrefsStore.putBoolean("polling_ad_webview_cache", onOff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyAddictiveSwitch(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean onOff = jsonObject.optBoolean("onoff");
            // Only true is acted on: a false value leaves addictiveSwitch as it was.
            if (onOff) {
                PollingSwitchManager.addictiveSwitch = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyAdSwitches(JSONArray jsonArray) {
        // Clearing first makes the answer replace the whole set, and an empty or missing array
        // leaves it empty.
        AdManager.INSTANCE.clearActivePositions();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject adJsonObject = jsonArray.optJSONObject(i);
                // Entries without a non-empty position array are skipped.
                JSONArray positions = adJsonObject.optJSONArray("position");
                if (positions == null || positions.length() <= 0) {
                    continue;
                }
                // A missing onoff counts as true. True removes each listed position, false adds
                // it, and a later entry wins for a repeated position: e.g.
                // [{"position":["a"],"onoff":false}] leaves "a" added.
                boolean onOff = adJsonObject.optBoolean("onoff", true);
                if (onOff) {
                    for (int j = 0; j < positions.length(); j++) {
                        AdManager.INSTANCE.removeActivePosition(positions.getString(j));
                    }
                } else {
                    for (int j = 0; j < positions.length(); j++) {
                        AdManager.INSTANCE.addActivePosition(positions.getString(j));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyMemorialDaySwitch(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean onOff = jsonObject.optBoolean("onoff");
            // False is committed before the parsed value is put.
            PrefsStore.commitBoolean("polling_memorial_day_switch", false);
            PrefsStore.putBoolean("polling_memorial_day_switch", onOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyWithdrawRedbagCountdown(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric countdown becomes 0. The same rule holds for the two
            // helpers below.
            int countDown = jsonObject.optInt("auto_click_countdown", 0);
            AutoReceiveCountDownConfig.withdrawRedbagAutoCountdown = countDown;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyTimeAwardCountdown(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int countDown = jsonObject.optInt("auto_click_countdown", 0);
            AutoReceiveCountDownConfig.timeAwardAutoCountdown = countDown;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyLuckyBubbleCountdown(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int countDown = jsonObject.optInt("auto_click_countdown", 0);
            AutoReceiveCountDownConfig.luckBubbleDoubleAutoCountdown = countDown;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
