/*
 * Host-tunable SDK settings with defaults. An implementation that overrides nothing gives a cache
 * time of 0 ms and an empty app type id.
 */
package com.xyz.sdk.e;

/** Parameters the host app gives the SDK (register its own through CM.register). */
public interface IFullCustomParams {
    /** Milliseconds an ad stays cached for safe exposure, per platform. */
    default long cacheTimeForSafeExposure(String platform) {
        return 0;
    }

    default String appTypeId() {
        return "";
    }
}
