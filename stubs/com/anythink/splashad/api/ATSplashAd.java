// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// loadAd() fills (or fails, see ATStandIn.fill) on the main looper; show() puts a plain View in the
// container, calls onAdShow and, after ATStandIn.showDurationMs, removes it and calls onAdDismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final int fetchAdTimeout;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATSplashAdListener listener;
    private ATAdInfo loadedInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener,
                      int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    /** Marks the user's entry into an ad scenario; the stand-in records nothing. */
    public static void entryAdScenario(String placementId, String scenarioId) {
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

    public int getFetchAdTimeout() {
        return fetchAdTimeout;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.post(() -> {
            if (ATStandIn.fill) {
                loadedInfo = ATAdInfo.forPlacement(placementId, "Splash");
                if (listener != null) listener.onAdLoaded(false);
            } else {
                if (listener != null) listener.onNoAdError(ATStandIn.noFillError());
            }
        });
    }

    public boolean isAdReady() {
        return loadedInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedInfo != null, loadedInfo);
    }

    public void show(Activity activity, ViewGroup container, String scenario) {
        final ATAdInfo info = loadedInfo;
        loadedInfo = null;
        if (info == null || container == null) {
            return;
        }
        final View adView = new View(container.getContext());
        ATStandIn.post(() -> {
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdShow(info);
        });
        ATStandIn.postDelayed(() -> {
            container.removeView(adView);
            if (listener != null) {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_SHOW_END));
            }
        }, ATStandIn.showDurationMs);
    }
}
