// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
package com.tencent.shadow.dynamic.host;

import android.content.Context;

public final class DynamicRuntime {
    private DynamicRuntime() {
    }

    /** Restores a runtime a previous process installed; the stand-in has none, so it returns false. */
    public static boolean recoveryRuntime(Context context) {
        return false;
    }
}
