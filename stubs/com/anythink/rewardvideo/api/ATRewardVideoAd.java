// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// load() fills (or fails, see ATStandIn.fill) on the main looper; show() plays nothing and calls
// play start, play end, reward and, after ATStandIn.showDurationMs, closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATRewardVideoListener listener;
    private ATAdInfo loadedInfo;

    /**
     * The context is ignored; loading reads ATStandIn.fill and never makes a network request,
     * unlike the real SDK.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.post(() -> {
            if (ATStandIn.fill) {
                loadedInfo = ATAdInfo.forPlacement(placementId, "RewardedVideo");
                if (listener != null) listener.onRewardedVideoAdLoaded();
            } else {
                if (listener != null) listener.onRewardedVideoAdFailed(ATStandIn.noFillError());
            }
        });
    }

    public boolean isAdReady() {
        return loadedInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedInfo != null, loadedInfo);
    }

    /**
     * The activity and scenario are ignored and no video plays here, whereas the real SDK plays a
     * full-screen rewarded video in the given activity.
     */
    public void show(Activity activity, String scenario) {
        final ATAdInfo info = loadedInfo;
        loadedInfo = null;
        if (info == null) {
            ATStandIn.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("4002", "no ad ready (stand-in)"),
                            ATAdInfo.forPlacement(placementId, "RewardedVideo"));
                }
            });
            return;
        }
        ATStandIn.post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        });
        ATStandIn.postDelayed(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        }, ATStandIn.showDurationMs);
    }
}
