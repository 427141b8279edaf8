// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
// The 5-argument enter() of this app's modified API.
package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

public interface PluginManager {
    /**
     * Enters the plugin for {@code formId} (e.g. load it, or start one of its activities) as
     * {@code extras} describe; {@code reload} asks for a fresh load.
     */
    void enter(Context context, long formId, boolean reload, Bundle extras, EnterCallback callback);
}
