// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// makeAdRequest() fills (or fails, see ATStandIn.fill) on the main looper; getNativeAd() hands out
// the loaded ad once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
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

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeAdRequest() {
        ATStandIn.post(() -> {
            if (ATStandIn.fill) {
                loaded = new NativeAd(context, ATAdInfo.forPlacement(placementId, "Native"));
                if (listener != null) listener.onNativeAdLoaded();
            } else {
                if (listener != null) listener.onNativeAdLoadFail(ATStandIn.noFillError());
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    public NativeAd getNativeAd(String scenario) {
        return getNativeAd();
    }
}
