package com.soldetec.business.app.helper;

import android.app.Activity;

import com.soldetec.business.util.Logger;

/** The cash countdown of a screen (minimal stand-in; the cash area's version replaces it). */
public class CashTimerHelper {
    public static void attach(Activity activity) {
        Logger.log("CashTimerHelper", "attach " + activity.getClass().getSimpleName());
    }
}
