// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// renderAdContainer() puts the app's render view into its container; prepare() wires the close view
// to the dislike listener and the click views to onAdClicked, and posts onAdImpressed.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean destroyed;

    public NativeAd(Context context, ATAdInfo adInfo) {
        this.adInfo = adInfo;
        this.material = new ATNativeMaterial(context);
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** The stand-in only serves self-rendered ads. */
    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeView container, View renderView) {
        if (container == null || renderView == null || renderView.getParent() == container) {
            return;
        }
        if (renderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        container.addView(renderView);
    }

    public void prepare(final ATNativeView container, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null) {
            if (prepareInfo.getClickViewList() != null) {
                for (View v : prepareInfo.getClickViewList()) {
                    if (v != null) {
                        v.setOnClickListener(clicked -> {
                            if (eventListener != null && !destroyed) eventListener.onAdClicked(container, adInfo);
                        });
                    }
                }
            }
            View close = prepareInfo.getCloseView();
            if (close != null) {
                close.setOnClickListener(clicked -> {
                    if (dislikeListener != null && !destroyed) dislikeListener.onAdCloseButtonClick(container, adInfo);
                });
            }
        }
        // Posts the impression on the next main-looper turn, whether or not the container is on
        // screen, whereas the real SDK reports it only once the ad view is displayed.
        ATStandIn.post(() -> {
            if (eventListener != null && !destroyed) eventListener.onAdImpressed(container, adInfo);
        });
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        dislikeListener = null;
    }
}
