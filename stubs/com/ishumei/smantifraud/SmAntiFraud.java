// Stand-in for the closed Shumei device-fingerprint SDK, written from this app's callers: only the
// members the app calls. It collects nothing; the device id is whatever was set (default "").
package com.ishumei.smantifraud;

public final class SmAntiFraud {
    private static volatile String deviceId = "";

    private SmAntiFraud() {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** Sets the id getDeviceId returns (for tests). */
    public static void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }
}
