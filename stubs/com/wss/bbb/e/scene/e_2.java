// Stand-in for a closed scene SDK entry class, written from this app's callers: only the members the
// app calls. The class and member names are the ones the caller uses; what the closed SDK did in them
// is unknown, so the stand-in only counts the calls.
package com.wss.bbb.e.scene;

import android.app.Activity;

public final class e_2 {
    /** Calls seen so far: [0] a (main screen created), [1] b (main screen destroyed), [2] c (app exit). */
    public static final int[] CALLS = new int[3];

    private e_2() {
    }

    public static void a(Activity activity) {
        CALLS[0]++;
    }

    public static void b(Activity activity) {
        CALLS[1]++;
    }

    public static void c(Activity activity) {
        CALLS[2]++;
    }
}
