/*
 * Context wrapper that can hide the Wi-Fi system service from one particular caller. On a Wi-Fi
 * request it reads the call stack and returns null for the matched caller while
 * WifiGuardFlags.wifiAllowed is false; every other request is answered by the base context.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 穿山甲sdk的{@code metasec}读取wifi服务时，按开关决定是否返回null
 */

public class CSJContextWrapper extends ContextWrapper {

    public CSJContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        try {
            if (Context.WIFI_SERVICE.equals(name)) {
                StackTraceElement stackTraceElement[] = Thread.currentThread().getStackTrace();
                // Frame 3 is taken as the direct caller of this method. Any error in this check is
                // printed and the normal service is returned.
                String callerMethod = stackTraceElement[3].getClassName() + "." + stackTraceElement[3].getMethodName() + "()";
                if ("com.bytedance.mobsec.metasec.ml.a$i.a()".equals(callerMethod)) {
                    if (!WifiGuardFlags.wifiAllowed) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.getSystemService(name);
    }
}
