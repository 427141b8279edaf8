/*
 * Builds reward videos locally. Each request posts to the main looper and answers with a
 * RewardVideoAd that wraps a new XMAd titled with the slot id, or with null while SdkCore is not
 * initialized.
 */
package com.dorvevex.sdk.nativead;

import com.dorvevex.sdk.XMNative;
import com.dorvevex.sdk.core.SdkCore;
import com.dorvevex.sdk.core.XMAd;
import com.dorvevex.sdk.ui.RewardVideoAd;

/**
 * The SDK's ad loader. No ad server is rebuilt: a reward video is an in-house XMAd for the slot,
 * handed to the listener on the main looper; nothing is served before the SDK is initialised.
 */
public class XMNativeImpl implements XMNative {
    @Override
    public void loadRewardVideoAd(final String slotId, final RewardVideoAdListener listener) {
        final SdkCore core = SdkCore.getInstance();
        // Posting with zero delay means onLoad always arrives later on the main thread, even when
        // called from it, so loadRewardVideoAd returns before the listener runs.
        core.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!core.isInitialized()) {
                    // Callers must handle a null ad, which is the answer whenever init has not run
                    // yet.
                    listener.onLoad(null);
                    return;
                }
                XMAd ad = new XMAd();
                ad.setTitle(slotId);
                listener.onLoad(new RewardVideoAd(ad));
            }
        }, 0L);
    }
}
