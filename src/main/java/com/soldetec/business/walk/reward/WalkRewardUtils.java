/*
 * Sends the ad's ecpm and extra info to claimVideoReward and refreshes CommonManager only when the
 * backend pays; a refusal or a network failure leaves the shown coins as they were.
 */
package com.soldetec.business.walk.reward;

import android.app.Activity;

import com.soldetec.business.common.manager.CommonManager;
import com.soldetec.business.walk.manager.WalkAdManager;

/** Reward after an ad watched from a page: claimed at the backend, then the shown coins are refreshed. */
public class WalkRewardUtils {
    public static void handleReward(Activity activity, String ecpmInfo, String extraInfo) {
        WalkAdManager.getInstance().claimVideoReward(ecpmInfo, extraInfo,
                result -> CommonManager.getInstance().refresh());
    }
}
