/*
 * Static counter guarded by the class lock. It starts at zero in each process and only increases.
 */
package com.xyz.sdk.e.utils;

/** Counts reward ads served in this process. */
public class RewardCounter {
    private static int rewardAdNum;

    public static synchronized int getRewardAdNum() {
        return rewardAdNum;
    }

    public static synchronized void increase() {
        rewardAdNum++;
    }
}
