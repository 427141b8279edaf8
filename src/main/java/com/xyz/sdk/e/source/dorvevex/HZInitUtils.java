/*
 * One-time initializer for XMAdManager. It returns early when that class is absent or setup has
 * already run. Otherwise it builds a config, initializes the manager with the shared CoreShadow
 * context rather than the context argument, and binds HZ mediation to MediationManager.
 */
package com.xyz.sdk.e.source.dorvevex;

import android.content.Context;

import com.dorvevex.sdk.XMAdManager;
import com.dorvevex.sdk.d_2;
import com.dorvevex.sdk.e_2;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.init.ClassAvailability;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.e.mediation.MediationManager;

public class HZInitUtils implements SdkInitializer {
    public static final String DORVEVEX = "com.dorvevex.sdk.XMAdManager";

    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!ClassAvailability.isClassPresent(DORVEVEX)) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before init runs, so a failing init is never retried.
        initialized = true;

        d_2 config = new e_2().a();

        XMAdManager.getInstance(CoreShadow.getInstance().getContext())
                .init(config);
        HZMediationBinder.bind(MediationManager.getInstance());
    }
}
