/*
 * Context wrapper that returns null for the wifi system service whenever
 * GDTInitUtils.canUseMacAddress is false, and passes every other lookup to the base context.
 */
package com.xyz.sdk.e.source.gdt;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;

/** GDT's context: the wifi service (mac address) only while the app is in the foreground. */
public class GDTContextWrapper extends ContextWrapper {
    public GDTContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        // Code given this context must be ready for a null WifiManager.
        if (Context.WIFI_SERVICE.equals(name) && !GDTInitUtils.canUseMacAddress) {
            return null;
        }
        return super.getSystemService(name);
    }
}
