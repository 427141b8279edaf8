/*
 * Singleton that hands SDK code the context from AppProvider. It stores nothing and asks
 * AppProvider again on each call.
 */
package com.xyz.sdk.e;

import android.content.Context;

import com.soldetec.business.AppProvider;

/** The SDK core's handle on the app context. */
public class CoreShadow {
    private static final CoreShadow instance = new CoreShadow();

    public static CoreShadow getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppProvider.getContext();
    }
}
