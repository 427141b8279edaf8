/*
 * Process-wide singleton that is created eagerly at class load. init fills in the application and
 * the config, and isInitialized reports whether that has happened. Its handler on the main looper
 * lets any thread schedule work onto the UI thread.
 */
package com.dorvevex.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dorvevex.sdk.XMConfig;

/** The SDK core: the application, the config, and a main-thread handler. */
public class SdkCore {
    private static final SdkCore instance = new SdkCore();
    /**
     * Because the handler is bound to the main looper, every posted runnable runs on the UI
     * thread, whichever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private XMConfig config;

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * init is static and unsynchronized, and calling it again replaces both values.
     */
    public static void init(Application application, XMConfig config) {
        instance.application = application;
        instance.config = config;
    }

    public boolean isInitialized() {
        // Readiness depends only on the application, so a null config still counts as initialized.
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public XMConfig getConfig() {
        return config;
    }

    public void postDelayed(Runnable r, long delayMs) {
        handler.postDelayed(r, delayMs);
    }
}
