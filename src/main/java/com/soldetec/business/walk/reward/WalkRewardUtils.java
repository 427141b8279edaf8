package com.soldetec.business.walk.reward;

import android.app.Activity;

import com.soldetec.business.util.Logger;

/** Reward after an ad watched from a page (minimal stand-in; the walk area owns it). */
public class WalkRewardUtils {
    public static void handleReward(Activity activity, String ecpmInfo, String extraInfo) {
        Logger.log("WalkRewardUtils", "reward ecpm=" + ecpmInfo + " extra=" + extraInfo);
    }
}
