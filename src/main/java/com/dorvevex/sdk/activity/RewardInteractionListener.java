/*
 * On a click, hands the ad to XMLandingActivity through its static pending slot and then starts
 * that activity.
 */
package com.dorvevex.sdk.activity;

import android.app.Activity;

import com.dorvevex.sdk.core.BaseAd;
import com.dorvevex.sdk.core.InteractionListener;

/** A click on an auto-redirect reward ad opens its landing page. */
class RewardInteractionListener implements InteractionListener {
    private final Activity activity;

    RewardInteractionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(BaseAd ad) {
        // The intent carries no extras, so the ad reaches the new activity only through this
        // static slot and must be stored before startActivity.
        XMLandingActivity.setPendingAd(ad);
        activity.startActivity(new android.content.Intent(activity, XMLandingActivity.class));
    }
}
