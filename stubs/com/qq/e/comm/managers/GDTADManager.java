// Stand-in for the closed GDT (Tencent ads) SDK, written from this app's callers: only the members the app calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    /**
     * The context given to initWith. The caller reads and replaces it by reflection under this
     * exact public name ("b"), so the name must stay as it is.
     */
    public Context b;

    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        this.b = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        return context != null;
    }

    public String getAppId() {
        return appId;
    }
}
