/*
 * Holds one process-wide Callback with hooks run before and after a plugin is loaded; each
 * setCallback call replaces the previous one.
 */
package com.tencent.shadow.service;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

public class LoadPluginCallback {
    /**
     * Stays null until set, so callers of getCallback must handle null.
     */
    private static Callback sCallback = null;

    public static Callback getCallback() {
        return sCallback;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public interface Callback {
        void beforeLoadPlugin(String zipPath);

        void afterLoadPlugin(String partKey,
                             ApplicationInfo applicationInfo,
                             ClassLoader loader,
                             Resources resources);
    }
}
