/*
 * When run, clears XMRewardVideoActivity's static pending ad, dropping an ad that no activity
 * picked up.
 */
package com.dorvevex.sdk.activity;

/** Drops a handed-over reward ad that no XMRewardVideoActivity took within the timeout. */
class PendingAdTimeoutTask implements Runnable {
    @Override
    public void run() {
        XMRewardVideoActivity.pendingAd = null;
    }
}
