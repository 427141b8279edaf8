package com.soldetec.common.view.widget;

import android.os.SystemClock;
import android.text.TextUtils;

/** The withdraw countdown that is running for one cash item, shared by the views that show it. */
public class CashRemainTimer {
    private static String currentItemId;
    private static long endAt;

    /** Starts (or restarts) the countdown of {@code itemId} with {@code remainMillis} left. */
    public static synchronized void start(String itemId, long remainMillis) {
        currentItemId = itemId;
        endAt = SystemClock.elapsedRealtime() + remainMillis;
    }

    public static synchronized boolean isCurrentItem(String itemId) {
        return !TextUtils.isEmpty(itemId) && itemId.equals(currentItemId);
    }

    public static synchronized long getCurrentRemainTime() {
        return Math.max(0, endAt - SystemClock.elapsedRealtime());
    }
}
