/*
 * Records the "dorvevex" platform as bound in the given MediationManager.
 */
package com.xyz.sdk.e.source.dorvevex;

import com.xyz.sdk.e.mediation.MediationManager;

public class HZMediationBinder {
    public static void bind(MediationManager manager) {
        manager.bindPlatform("dorvevex");
    }
}
