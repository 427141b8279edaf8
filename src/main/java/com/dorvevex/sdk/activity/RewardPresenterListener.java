/*
 * Connects RewardVideoPresenter's close callback to the reward activity, finishing the activity
 * when the presenter reports onClose.
 */
package com.dorvevex.sdk.activity;

import com.dorvevex.sdk.ui.RewardVideoPresenter;

/** Closes the reward screen when the presenter is done. */
class RewardPresenterListener implements RewardVideoPresenter.Listener {
    private final XMRewardVideoActivity activity;

    RewardPresenterListener(XMRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
