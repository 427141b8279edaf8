package com.soldetec.lib.common.utils;

import android.app.Activity;

public class ActivityStateUtils {
    /** True for a missing, finishing or destroyed activity. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
