// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
package com.anythink.network.gdt;

public final class GDTATConst {
    private GDTATConst() {
    }

    /**
     * Always returns a fixed string here, while the real adapter reports its network SDK version.
     */
    public static String getNetworkVersion() {
        return "stand-in";
    }
}
