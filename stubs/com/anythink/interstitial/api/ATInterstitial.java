// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// load() fills (or fails, see ATStandIn.fill) on the main looper; show() calls show, video start,
// video end and, after ATStandIn.showDurationMs, close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo loadedInfo;

    /**
     * The context is ignored; loading reads ATStandIn.fill and never makes a network request,
     * unlike the real SDK.
     */
    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Marks the user's entry into an ad scenario; the stand-in records nothing. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.post(() -> {
            if (ATStandIn.fill) {
                loadedInfo = ATAdInfo.forPlacement(placementId, "Interstitial");
                if (listener != null) listener.onInterstitialAdLoaded();
            } else {
                if (listener != null) listener.onInterstitialAdLoadFail(ATStandIn.noFillError());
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
     * The activity and scenario are ignored and no ad screen opens here, whereas the real SDK
     * shows a full-screen ad in the given activity.
     */
    public void show(Activity activity, String scenario) {
        final ATAdInfo info = loadedInfo;
        loadedInfo = null;
        if (info == null) {
            ATStandIn.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdVideoError(new AdError("4002", "no ad ready (stand-in)"));
                }
            });
            return;
        }
        ATStandIn.post(() -> {
            if (listener == null) return;
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
        });
        ATStandIn.postDelayed(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        }, ATStandIn.showDurationMs);
    }
}
