/*
 * The activity must not be null, because its class name is read for the log line. No reference to
 * it is kept, so attach may be called any number of times.
 */
package com.soldetec.business.app.helper;

import android.app.Activity;

import com.soldetec.business.util.Logger;

/**
 * Hook for a screen's cash countdown. No countdown belongs to a screen in this app (CashCountDownView
 * runs one per cash item, with CashRemainTimer), so attaching only logs.
 */
public class CashTimerHelper {
    public static void attach(Activity activity) {
        Logger.log("CashTimerHelper", "attach " + activity.getClass().getSimpleName());
    }
}
