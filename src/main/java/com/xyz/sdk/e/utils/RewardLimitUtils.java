/*
 * Exposes the reward ad count by delegating directly to RewardCounter.getRewardAdNum.
 */
package com.xyz.sdk.e.utils;

public class RewardLimitUtils {

    public static int getRewardAdNum() {
        return RewardCounter.getRewardAdNum();
    }
}
