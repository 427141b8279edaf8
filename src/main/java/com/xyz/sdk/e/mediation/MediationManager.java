/*
 * Process-wide set of bound platform names. Binders such as GDTMediationBinder add a name, and
 * callers ask isBound. Duplicate names collapse, insertion order is kept, and both methods lock
 * the instance.
 */
package com.xyz.sdk.e.mediation;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the ad platforms whose SDKs were initialised and bound. */
public class MediationManager {
    private static final MediationManager instance = new MediationManager();
    private final Set<String> platforms = new LinkedHashSet<>();

    public static MediationManager getInstance() {
        return instance;
    }

    public synchronized void bindPlatform(String platform) {
        platforms.add(platform);
    }

    public synchronized boolean isBound(String platform) {
        return platforms.contains(platform);
    }
}
