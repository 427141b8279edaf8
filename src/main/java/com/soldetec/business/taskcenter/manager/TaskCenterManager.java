/*
 * Keeps task-centre state in a singleton backed by PrefsStore, so the recorded task survives a
 * process restart. After a reward it asks SignManager to reload.
 */
package com.soldetec.business.taskcenter.manager;

import androidx.activity.ComponentActivity;

import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.sign.SignManager;

/**
 * The task centre's state: which task's page time is being recorded, and a refresh after a reward.
 */
public class TaskCenterManager {

    private static final String KEY_RECORD_TASK = "key_task_record_time_id";
    private static final String KEY_RECORD_START = "key_task_record_time_start";

    private static final TaskCenterManager INSTANCE = new TaskCenterManager();

    public static TaskCenterManager getInstance() {
        return INSTANCE;
    }

    private TaskCenterManager() {
    }

    /** Remembers the task whose page was just opened, and when. */
    public void startRecordTime(String taskId) {
        // Overwrites any earlier record, so only one task's time is tracked at a time; the start
        // is wall-clock milliseconds.
        PrefsStore.putString(KEY_RECORD_TASK, taskId);
        PrefsStore.putLong(KEY_RECORD_START, System.currentTimeMillis());
    }

    /** After a reward: the header's sign-in info is loaded again. */
    public void refresh(ComponentActivity activity) {
        // A missing or finishing activity skips the reload; the activity is used for nothing else.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SignManager.getInstance().reload();
    }
}
