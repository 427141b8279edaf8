/*
 * Calls FPLauncherUtils.startLauncher and expects WorkManager to then hold exactly one work item
 * tagged with LauncherWorker's class name; get() blocks until the query finishes.
 */
package com.talretix.phoenix.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FPLauncherUtilsTest {

    @Test
    public void startLauncherQueuesLauncherWorker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FPLauncherUtils.startLauncher(context);
        List<WorkInfo> infos = WorkManager.getInstance(context)
                .getWorkInfosByTag(FPLauncherUtils.LauncherWorker.class.getName()).get();
        assertEquals(1, infos.size());
    }
}
