// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
package com.anythink.core.api;

public final class ATSDK {
    private ATSDK() {
    }

    /**
     * Always returns a fixed string here, while the real SDK reports its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }
}
