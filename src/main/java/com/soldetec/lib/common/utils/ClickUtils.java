package com.soldetec.lib.common.utils;

import android.os.SystemClock;

/** Guards against double taps: true lets a click through, false for one within 500 ms of the last. */
public class ClickUtils {
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return isFastClick();
    }

    public static boolean isValidClick() {
        return isFastClick();
    }

    public static boolean canClick() {
        return isFastClick();
    }
}
