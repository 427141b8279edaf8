/*
 * Contract for loading a reward video for a slot id: the result comes back through
 * RewardVideoAdListener.onLoad rather than as a return value.
 */
package com.dorvevex.sdk;

import com.dorvevex.sdk.ui.RewardVideoAd;

public interface XMNative {
    interface RewardVideoAdListener {
        void onLoad(RewardVideoAd ad);
    }

    /** Loads a reward video for the slot; the listener gets the ad on the main looper. */
    void loadRewardVideoAd(String slotId, RewardVideoAdListener listener);
}
