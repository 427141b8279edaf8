/*
 * Runs the start-up check for the notification task: when notifications are enabled for the app
 * context, the task is marked done; when they are off, nothing changes.
 */
package com.soldetec.business.taskcenter.manager;

import com.soldetec.business.AppProvider;
import com.soldetec.business.taskcenter.helper.PushTaskHelper;
import com.soldetec.business.utils.PushSwitchUtils;

/** The task centre's start-up check: the notification task is done once notifications are on. */
public class TaskCenter {

    private static final TaskCenter INSTANCE = new TaskCenter();

    public static TaskCenter getInstance() {
        return INSTANCE;
    }

    public void checkNotifyCache() {
        if (PushSwitchUtils.isPushEnabled(AppProvider.getContext())) {
            PushTaskHelper.completePushTask(null);
        }
    }
}
