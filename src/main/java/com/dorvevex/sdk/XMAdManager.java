/*
 * Provides a lazily created, process-wide ad manager. It keeps the application context, hands out
 * one shared native-ad object created on first request, and passes configuration to SdkCore.init
 * along with that context. Both lazy creations use double-checked locking on volatile fields, so
 * concurrent first callers all get the same instance.
 */
package com.dorvevex.sdk;

import android.app.Application;
import android.content.Context;

import com.dorvevex.sdk.core.SdkCore;

public class XMAdManager {

    private volatile com.dorvevex.sdk.XMNative mXMNative;
    private final Object mXMNativeLock = new Object();

    private Application mApplication;

    private volatile static XMAdManager instance = null;

    public static XMAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XMAdManager.class) {
                if (instance == null) {
                    instance = new XMAdManager(context);
                }
            }
        }
        return instance;
    }

    private XMAdManager(Context context) {
        super();
        // The cast assumes getApplicationContext returns an Application. The Context given to
        // getInstance after the first call is ignored.
        mApplication = (Application) context.getApplicationContext();
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public XMNative createXMNative() {
        if (mXMNative == null) {
            synchronized (mXMNativeLock) {
                if (mXMNative == null) {
                    mXMNative = new com.dorvevex.sdk.nativead.XMNativeImpl();
                }
            }
        }
        return mXMNative;
    }

    public void init(XMConfig appConfig) {
        SdkCore.init(mApplication, appConfig);
    }
}
