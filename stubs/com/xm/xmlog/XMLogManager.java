// Stand-in for the closed XM log SDK, written from this app's callers: only the members the app
// calls. It sends nothing: reported beans are kept in a list a test can read.
package com.xm.xmlog;

import com.xm.xmlog.bean.XMActivityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XMLogManager {
    private static final XMLogManager INSTANCE = new XMLogManager();

    private final List<XMActivityBean> reported = Collections.synchronizedList(new ArrayList<>());
    private volatile String wakeWay;
    private volatile boolean phoneStatePermissionGranted;

    private XMLogManager() {
    }

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public void reportActivityLog(XMActivityBean bean) {
        if (bean != null) {
            reported.add(bean);
        }
    }

    /** A copy of the beans reported so far, oldest first. */
    public List<XMActivityBean> getReportedActivityLogs() {
        synchronized (reported) {
            return new ArrayList<>(reported);
        }
    }

    public void clearReportedActivityLogs() {
        reported.clear();
    }

    public void setWakeWay(String wakeWay) {
        this.wakeWay = wakeWay;
    }

    public String getWakeWay() {
        return wakeWay;
    }

    public void onReadPhoneStatePermissionGranted() {
        phoneStatePermissionGranted = true;
    }

    public boolean isPhoneStatePermissionGranted() {
        return phoneStatePermissionGranted;
    }
}
