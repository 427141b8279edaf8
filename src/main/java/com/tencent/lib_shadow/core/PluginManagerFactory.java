/*
 * create returns a new LocalPluginManager on every call and does not read the apk it is given, so
 * each caller gets its own instance.
 */
package com.tencent.lib_shadow.core;

import com.tencent.shadow.dynamic.host.LocalPluginManager;
import com.tencent.shadow.dynamic.host.PluginManager;

import java.io.File;

/** Makes the plugin manager for a manager apk (Shadow's host stand-in loads no code from it). */
public class PluginManagerFactory {
    public static PluginManager create(File apk) {
        return new LocalPluginManager();
    }
}
