/*
 * One-time initializer for GDTADManager that also keeps canUseMacAddress in step with whether the
 * app is in the foreground. initSdk is synchronized and guarded by initialized. It initializes the
 * SDK, sets the flag from the current app state and registers a callback that flips the flag on
 * foreground and background changes. It then swaps the SDK's stored context for a
 * GDTContextWrapper through reflection, and finally binds GDT mediation to MediationManager.
 */
package com.xyz.sdk.e.source.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.xyz.sdk.e.common.AppStateCallback;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.ClassAvailability;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.e.mediation.MediationManager;

import java.lang.reflect.Field;

public class GDTInitUtils implements SdkInitializer {

    public static final String GDT = "com.qq.e.comm.managers.GDTADManager";

    private static boolean initialized = false;

    /**
     * Starts out true, is reset by initSdk from the real app state, and from then on is kept
     * current by appStateCallback.
     */
    public static boolean canUseMacAddress = true;//app处于前台，才可能读mac地址

    private static AppStateCallback appStateCallback = new AppStateCallback() {
        @Override
        public void onAppForeground(Activity activity) {
            canUseMacAddress = true;
        }

        @Override
        public void onAppBackground(Activity activity) {
            canUseMacAddress = false;
        }
    };


    @Override
    public synchronized void initSdk(Context context, String appId) {
        if (!ClassAvailability.isClassPresent(GDT)) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        GDTADManager.getInstance().initWith(context, appId);

        // 监听App前台后台
        IActivityLifecycleObservable appStateObservable = CM.use(IActivityLifecycleObservable.class);
        if (appStateObservable.isAppForeground()) {
            canUseMacAddress = true;
        } else {
            canUseMacAddress = false;
        }
        appStateObservable.addAppStateCallback(appStateCallback);

        //然后动态替换context
        try {
            // Reads the public field "b" through reflection. Any failure, including a missing
            // field, is swallowed, and the SDK keeps its original context.
            Field f = GDTADManager.class.getField("b");
            f.setAccessible(true);
            Context gdtContext = (Context) f.get(GDTADManager.getInstance());
            if (gdtContext != null) {
                GDTContextWrapper gdtContextWrapper = new GDTContextWrapper(gdtContext);
                f.set(GDTADManager.getInstance(), gdtContextWrapper);
            }
        } catch (Exception e) {
        }

        //绑定广告
        GDTMediationBinder.bind(MediationManager.getInstance());
    }

}
