/*
 * Process-wide singleton that gives plugin code its file locations under the app's files dir. It
 * also holds one shared single-thread executor, so plugin tasks run one after another in
 * submission order.
 */
package com.tencent.lib_shadow.core;

import com.soldetec.business.AppProvider;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Where the plugin files lie (files/shadow_plugins) and the thread plugin work runs on. */
public class PluginEnvironment {
    private static final PluginEnvironment instance = new PluginEnvironment();
    /**
     * All plugin work shares this one thread, so tasks never overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static PluginEnvironment getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The path is built fresh on every call from AppProvider's context, and the folder is not
     * created here.
     */
    private File dir() {
        return new File(AppProvider.getContext().getFilesDir(), "shadow_plugins");
    }

    /** The plugin manager apk. */
    public File getPluginFile() {
        return new File(dir(), "pm.apk");
    }

    /** The plugin package (PluginSDKEngine.init checks the same mz.zip). */
    public File getPluginZipFile() {
        return new File(dir(), "mz.zip");
    }
}
