/*
 * Interface for screen density and size helpers: conversions between dp, sp and px, screen and
 * status bar dimensions, and a big-screen check, each taking a Context.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

public interface IDensityUtils {

    int density(Context context);

    float dip(Context context);

    int dp2px(Context context, float dp);

    float px2dp(Context context, int px);

    int sp2px(Context context, float sp);

    boolean isBigScreen(Context context);

    int screenHeight(Context context);

    int screenWidth(Context context);

    int statusBarHeight(Context context);
}
