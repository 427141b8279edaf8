/*
 * Records the "gdtsdk" platform as bound, and calling it again leaves the set unchanged.
 */
package com.xyz.sdk.e.source.gdt;

import com.xyz.sdk.e.mediation.MediationManager;

public class GDTMediationBinder {
    public static void bind(MediationManager manager) {
        manager.bindPlatform("gdtsdk");
    }
}
