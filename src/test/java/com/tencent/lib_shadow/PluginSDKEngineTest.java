/*
 * Drives PluginSDKEngine through loading and starting a plugin. recorder turns each EnterCallback
 * call into a word in a thread-safe list, which the waitFor checks read while callbacks may arrive
 * from another thread. The first load, with no plugin file, expects loadFailed:7001. The test then
 * creates an empty file at PluginEnvironment's plugin path, and the second load expects show,
 * loaded, closeLoading and entered, in that order. startActivity should then make SceneReporter
 * record start first and success later.
 */
package com.tencent.lib_shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.soldetec.business.TestHelpersKt;
import com.tencent.lib_shadow.core.PluginEnvironment;
import com.tencent.shadow.dynamic.host.EnterCallback;
import com.wss.bbb.e.scene.stat.report.SceneReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PluginSDKEngineTest {


    private static EnterCallback recorder(final List<String> events) {
        return new EnterCallback() {
            public void onShowLoadingView(View view) { events.add("show"); }
            public void onCloseLoadingView() { events.add("closeLoading"); }
            public void onEnterComplete() { events.add("entered"); }
            public void onLoadComplete() { events.add("loaded"); }
            public void onEnterFailed(int code, String message) { events.add("enterFailed"); }
            public void onLoadFailed(int code, String message) { events.add("loadFailed:" + code); }
        };
    }

    @Test
    public void pluginLoadAndStartReachTheirCallbacks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginSDKEngine.init(context, null);

        List<String> events = new CopyOnWriteArrayList<>();
        PluginSDKEngine.loadPlugin(context, "app-1", recorder(events));
        assertTrue(TestHelpersKt.waitFor(() -> events.contains("loadFailed:7001")));

        PluginEnvironment env = PluginEnvironment.getInstance();
        // mkdirs creates the parent folders, and createNewFile must return true, so the file did
        // not exist before this point.
        env.getPluginFile().getParentFile().mkdirs();
        assertTrue(env.getPluginFile().createNewFile());
        // The list is cleared so the order check covers only the second load.
        events.clear();
        PluginSDKEngine.loadPlugin(context, "app-1", recorder(events));
        assertTrue(TestHelpersKt.waitFor(() -> events.contains("entered")));
        assertEquals("[show, loaded, closeLoading, entered]", events.toString());

        PluginSDKEngine.startActivity(context, "app-1", "com.plugin.MainActivity", new Bundle());
        assertTrue(TestHelpersKt.waitFor(() -> SceneReporter.getReports().contains("success")));
        assertEquals("start", SceneReporter.getReports().get(0));
    }
}
