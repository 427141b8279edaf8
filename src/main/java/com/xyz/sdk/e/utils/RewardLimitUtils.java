package com.xyz.sdk.e.utils;

public class RewardLimitUtils {

    public static int getReawadAdNum() {
        return RewardCounter.getRewardAdNum();
    }
}
