/*
 * Holds an engine built from launcher parameters, together with their active flag, config and
 * enabled flag. A static method also queues a one-time WorkManager job. The queued LauncherWorker
 * returns success without doing any work, so the job simply completes.
 */
package com.talretix.phoenix.core.utils;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class FPLauncherUtils {
    private com.kalive.Engine                     engine;
    private boolean                               active;
    private com.kalive.core.config.LauncherConfig config;
    private boolean                               enabled;

    /**
     * Leaves every field at its default: the engine and config are null and both flags are false.
     */
    public FPLauncherUtils() {
    }

    static boolean isSupported() {
        return true;
    }

    private static void scheduleLauncher(Context context) {
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (Exception ignored) {
        }
        try {
            OneTimeWorkRequest job = new OneTimeWorkRequest.Builder(LauncherWorker.class).build();
            WorkManager.getInstance().enqueue(job);
        } catch (Exception ignored) {
        }
    }

    public static void startLauncher(Context context) {
        try {
            // WorkManager.initialize throws if WorkManager is already initialized. That failure is
            // swallowed, so the job is still queued on the existing instance.
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (Exception ignored) {
        }
        try {
            OneTimeWorkRequest job = new OneTimeWorkRequest.Builder(LauncherWorker.class).build();
            // The context-free getInstance depends on WorkManager having been initialized, which
            // the step above ensures. Any failure here is swallowed as well.
            WorkManager.getInstance().enqueue(job);
        } catch (Exception ignored) {
        }
    }

    public FPLauncherUtils(Context context, com.kalive.LauncherParams params) {
        // The engine is created eagerly in the constructor from the parameters' engine options.
        // The other three values are copied as they are.
        com.kalive.EngineOptions options = params.getEngineOptions();
        engine   = new com.kalive.DefaultEngine(context, options);
        active   = params.isActive();
        this.config = params.getConfig();
        enabled  = params.isEnabled();
    }

    public com.kalive.Engine getEngine() {
        return engine;
    }

    public boolean isActive() {
        return active;
    }

    public com.kalive.core.config.LauncherConfig getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class LauncherWorker extends Worker {

        private final Context mContext;

        public LauncherWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
            mContext = context;
        }

        @Override
        public ListenableWorker.Result doWork() {
            // Reports success at once, so WorkManager marks the one-time job finished.
            return ListenableWorker.Result.success();
        }
    }
}
