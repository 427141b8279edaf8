/*
 * Static entry point for loading plugins through the Shadow dynamic host runtime. init prepares
 * the process once: it sets a StrictMode policy, gives each process its own WebView directory,
 * sets the logger, and recovers the runtime when a plugin package is already on disk. loadPlugin
 * and startActivity both move their work onto the PluginEnvironment executor. There they lazily
 * create a single PluginManager from the manager file and call enter with a Bundle naming the
 * plugin zip and app id. startActivity also passes a target class and extras, and reports start,
 * success and failure through SceneReporter. A persisted reload flag is read on each enter and
 * cleared three seconds after a successful activity entry.
 */
package com.tencent.lib_shadow;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tencent.lib_shadow.core.PluginEnvironment;
import com.tencent.lib_shadow.core.PluginManagerFactory;
import com.tencent.lib_shadow.core.SceneRecord;
import com.tencent.lib_shadow.log.AndroidLoggerFactory;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.dynamic.host.DynamicRuntime;
import com.tencent.shadow.dynamic.host.EnterCallback;
import com.tencent.shadow.dynamic.host.PluginManager;
import com.wss.bbb.e.scene.core.SceneError;
import com.wss.bbb.e.scene.core.SceneManager;
import com.wss.bbb.e.scene.stat.report.SceneReporter;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.io.File;
import java.util.List;

public final class PluginSDKEngine {

    /**
     * The preference helper is resolved through CM once, when the class loads; it backs the reload
     * flag.
     */
    private static ISPUtils spUtils = CM.use(ISPUtils.class);
    /**
     * Created on the first load and then reused, so the manager file is read only that first time.
     */
    private static PluginManager sPluginManager;
    /**
     * Set after the setup steps; failures inside the try blocks are only logged and still count as
     * initialized, so a later init call will not retry them.
     */
    private static boolean initialized;

    private static final String KEY_PLUGIN_RELOAD = "avl_plugin_reload";

    /**
     * 初始化
     */
    public static synchronized void init(Context context, String pluginProcess) {
        // Repeated calls return at once, and synchronized keeps two threads from running the setup
        // twice.
        if (initialized) {
            return;
        }


        detectNonSdkApiUsageOnAndroidP();
        try {
            // setDataDirectorySuffix throws if a WebView was already created in this process, so
            // the call is guarded to let the remaining steps run.
            setWebViewDataDirectorySuffix();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LoggerFactory.setILoggerFactory(new AndroidLoggerFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (new File(context.getFilesDir(), "shadow_plugins/mz.zip").exists()) {
                // 插件包已存在情况下恢复runtime
                if (TextUtils.isEmpty(pluginProcess) || isProcess(context, pluginProcess)) {
                    DynamicRuntime.recoveryRuntime(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialized = true;
    }

    private static void detectNonSdkApiUsageOnAndroidP() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        boolean isOnAndroidTestEnv = false;
        try {
            // If the Espresso class can be loaded, the code treats the run as an instrumentation
            // test.
            Class.forName("com.android.support.test.espresso.Espresso");
            isOnAndroidTestEnv = true;
        } catch (Exception ignore) {
            // ignored
        }
        if (isOnAndroidTestEnv) {// 不在android测试环境打开监测
            return;
        }
        // The VM policy set here detects only non-SDK API use and replaces any earlier VM policy;
        // with no penalty chosen, StrictMode logs the violations.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // noinspection Since15
        builder.detectNonSdkApiUsage();
        StrictMode.setVmPolicy(builder.build());
    }

    private static void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Application.getProcessName exists from API 28, hence the version check. Android requires
        // a separate WebView data directory for each process that uses WebView.
        WebView.setDataDirectorySuffix(Application.getProcessName());
    }

    private static boolean isProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String currentProcName = "";
        // The current process is found by pid; if no entry matches, the name stays empty and the
        // suffix check fails for any non-empty processName.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                currentProcName = process.processName;
                break;
            }
        }
        // Suffix match: a pluginProcess of :plugin matches a process named com.example:plugin.
        return currentProcName.endsWith(processName);
    }

    /**
     * 加载插件
     *
     * @param context
     * @param appId
     * @param enterCallback
     */
    public static void loadPlugin(final Context context, final String appId, final EnterCallback enterCallback) {

        // The file check, manager creation and enter all run on the environment executor, so the
        // missing-file failure is reported to enterCallback from that thread.
        PluginEnvironment.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File pluginManagerFile = PluginEnvironment.getInstance().getPluginFile();
                if (pluginManagerFile == null || !pluginManagerFile.exists()) {
                    if (enterCallback != null) {
                        enterCallback.onLoadFailed(7001, "there is no plugin manager file");
                    }
                    return;
                }
                // 加载插件管理类
                loadPluginManager(pluginManagerFile);

                Bundle bundle = new Bundle();
                // getPluginZipFile() must not return null here, since its path is read directly.
                bundle.putString("key_plugin_zip_path", PluginEnvironment.getInstance().getPluginZipFile().getAbsolutePath());
                bundle.putString("key_plugin_name", appId);

                boolean reload = getReload(context);
                // Unlike startActivity, this path never clears the reload flag after entering.
                getPluginManager().enter(context, 1000L, reload, bundle, enterCallback);
            }
        });
    }

    private static void loadPluginManager(File apk) {
        // The first manager file used wins; later calls keep the existing manager even if a
        // different file is passed.
        if (sPluginManager == null) {
            sPluginManager = PluginManagerFactory.create(apk);
        }
    }

    private static PluginManager getPluginManager() {
        return sPluginManager;
    }

    public static void startActivity(final Context context, final String appId, final String className, final Bundle extras) {

        // The scene record is captured on the calling thread and handed to the background task, so
        // all reports use the record that was current at call time.
        SceneRecord sceneRecord = SceneManager.getInstance(context).getCurrentRecord();
        SceneError sceneError = sceneRecord == null ? null : sceneRecord.sceneError;
        // When there is no current record, null is passed to reportStart.
        SceneReporter.reportStart(sceneError);

        PluginEnvironment.getInstance().getExecutor().execute(() -> launchPluginActivity(sceneRecord, appId, className, extras, context));
    }

    private static void launchPluginActivity(final SceneRecord sceneRecord, final String appId, final String className, final Bundle extras, Context context) {

        File pluginManagerFile = PluginEnvironment.getInstance().getPluginFile();
        if (pluginManagerFile == null || !pluginManagerFile.exists()) {
            // Without a record, a fresh SceneError is created so the failure message can still be
            // reported.
            SceneError sceneError = sceneRecord == null ? null : sceneRecord.sceneError;
            if (sceneError == null) {
                sceneError = new SceneError();
            }
            sceneError.message = "there is no plugin manager file";
            SceneReporter.reportFailure(sceneError);
            return;
        }
        // 加载插件管理类
        loadPluginManager(pluginManagerFile);

        Bundle bundle = new Bundle();
        bundle.putString("key_plugin_zip_path", PluginEnvironment.getInstance().getPluginZipFile().getAbsolutePath());
        bundle.putString("key_plugin_name", appId);
        // Besides the keys loadPlugin sets, the target activity class name and the caller's extras
        // are added.
        bundle.putString("key_activity_classname", className);
        bundle.putBundle("key_extras", extras);

        EnterCallback enterCallback = new EnterCallback() {
            @Override
            public void onShowLoadingView(View view) {
            }

            @Override
            public void onCloseLoadingView() {
            }

            @Override
            public void onEnterComplete() {
                SceneError sceneError = sceneRecord == null ? null : sceneRecord.sceneError;
                SceneReporter.reportSuccess(sceneError);

                // 3s后将 reload 标记置为 false
                CM.use(IHandlerUtils.class).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setReload(context, false);
                    }
                }, 3000L);
            }

            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onEnterFailed(int errorCode, String message) {
                // Same fallback as the missing-file case; only the message is recorded, not
                // errorCode.
                SceneError sceneError = sceneRecord == null ? null : sceneRecord.sceneError;
                if (sceneError == null) {
                    sceneError = new SceneError();
                }
                sceneError.message = message;
                SceneReporter.reportFailure(sceneError);
            }

            @Override
            public void onLoadFailed(int errorCode, String message) {
            }
        };
        // The flag is read on the executor right before enter, so a setReload made after
        // startActivity returned is still seen.
        boolean reload = getReload(context);

        getPluginManager().enter(context, 1002L, reload, bundle, enterCallback);
    }

    public static void setReload(Context context, boolean reload) {
        // Persisted through ISPUtils, so the flag outlives the process until cleared; getReload
        // defaults to false when it was never written.
        spUtils.putBoolean(context, KEY_PLUGIN_RELOAD, reload);
    }

    private static boolean getReload(Context context) {
        return spUtils.getBoolean(context, KEY_PLUGIN_RELOAD, false);
    }
}
