// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// Test knobs and the main-looper dispatch shared by the ad stand-ins (not a class of the real SDK).
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class ATStandIn {
    /** eCPM carried by every ATAdInfo the stand-in hands out. */
    public static volatile double ecpm = 1.0;
    /** When false, every load ends in its load-failure callback instead of a fill. */
    public static volatile boolean fill = true;
    /** Delay between an ad being shown and its close/dismiss callback. */
    public static volatile long showDurationMs = 0L;

    private static Handler handler;

    private ATStandIn() {
    }

    static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        mainHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        mainHandler().postDelayed(r, delayMs);
    }

    /** The error a failed stand-in load reports. */
    public static AdError noFillError() {
        return new AdError("4001", "no fill (stand-in)");
    }

    /** Resets the knobs to their defaults. */
    public static void reset() {
        ecpm = 1.0;
        fill = true;
        showDurationMs = 0L;
    }
}
