/*
 * Wraps a BaseAd for display. show stores the caller's listener, parks this object in
 * XMRewardVideoActivity's static pending slot and starts that activity; RewardVideoPresenter later
 * reports the reward and the close through this listener.
 */
package com.dorvevex.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.dorvevex.sdk.activity.XMRewardVideoActivity;
import com.dorvevex.sdk.core.BaseAd;

/** A loaded reward video; show() plays it in XMRewardVideoActivity. */
public class RewardVideoAd {
    public interface Listener {
        void onReward();

        void onClose();
    }

    private final BaseAd ad;
    private Listener listener;

    public RewardVideoAd(BaseAd ad) {
        this.ad = ad;
    }

    public BaseAd getAd() {
        return ad;
    }

    public Listener getListener() {
        return listener;
    }

    public void show(Activity activity, Listener listener) {
        // Each call to show replaces the earlier listener, so only the latest caller hears
        // onReward and onClose.
        this.listener = listener;
        XMRewardVideoActivity.setPendingAd(this);
        activity.startActivity(new Intent(activity, XMRewardVideoActivity.class));
    }
}
