// Stand-in for the closed com.kalive keep-alive SDK, written from this app's callers: only the members they call.
package com.kalive;

import com.kalive.core.config.LauncherConfig;

public class LauncherParams {
    private final EngineOptions engineOptions;
    private final boolean active;
    private final LauncherConfig config;
    private final boolean enabled;

    public LauncherParams(EngineOptions engineOptions, boolean active, LauncherConfig config, boolean enabled) {
        this.engineOptions = engineOptions;
        this.active = active;
        this.config = config;
        this.enabled = enabled;
    }

    public EngineOptions getEngineOptions() { return engineOptions; }
    public boolean isActive() { return active; }
    public LauncherConfig getConfig() { return config; }
    public boolean isEnabled() { return enabled; }
}
