/*
 * Marks the notification task done by storing true under key_push_task_done; nothing here ever
 * sets it back.
 */
package com.soldetec.business.taskcenter.helper

import com.soldetec.business.common.storage.prefs.PrefsStore

/** The "turn on notifications" task: done once notifications are on. */
object PushTaskHelper {
    @JvmStatic
    fun completePushTask(listener: Any?) {
        PrefsStore.putBoolean("key_push_task_done", true)
    }
}
