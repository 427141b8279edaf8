// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** The dismiss type the stand-in reports when its shown splash ends by itself. */
    public static final int DISMISS_TYPE_SHOW_END = 1;

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
