// Stand-in for the closed Kuaishou ad SDK, written from this app's callers: only the members the app calls.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        // This is a fixed text, unlike the real SDK, which reports its own version.
        return "stand-in";
    }
}
