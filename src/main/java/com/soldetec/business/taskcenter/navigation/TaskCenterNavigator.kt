/*
 * Starts MainActivity with the tab tag under key_to_switch_tab_tag; a null activity makes the call
 * do nothing.
 */
package com.soldetec.business.taskcenter.navigation

import android.app.Activity
import android.content.Intent
import com.soldetec.business.main.view.activity.MainActivity

/** Opens the task centre: the main screen's "tab_qa_task" tab. */
object TaskCenterNavigator {
    @JvmStatic
    fun open(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("key_to_switch_tab_tag", "tab_qa_task"))
    }
}
