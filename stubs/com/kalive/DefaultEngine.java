// Stand-in for the closed com.kalive keep-alive SDK, written from this app's callers: an engine that keeps
// nothing alive; it only holds its context and options.
package com.kalive;

import android.content.Context;

public class DefaultEngine implements Engine {
    private final Context context;
    private final EngineOptions options;

    public DefaultEngine(Context context, EngineOptions options) {
        this.context = context;
        this.options = options;
    }
}
