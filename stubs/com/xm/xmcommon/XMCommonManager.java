// Stand-in for the closed XM common SDK, written from this app's callers: only the members the app
// calls. It requests no location: it only counts the requests.
package com.xm.xmcommon;

import android.app.Activity;

public final class XMCommonManager {
    private static final XMCommonManager INSTANCE = new XMCommonManager();

    private int locationRequests;

    private XMCommonManager() {
    }

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startLoadLocation(Activity activity) {
        locationRequests++;
    }

    public synchronized int getLocationRequestCount() {
        return locationRequests;
    }
}
