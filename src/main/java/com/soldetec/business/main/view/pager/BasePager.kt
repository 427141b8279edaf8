/*
 * Base view for the main screen's pages: a FrameLayout on a BaseActivity whose lifecycle hooks do
 * nothing until a page overrides them. Hosts such as TabItem call onShow and onVisible as a page
 * appears, onHidden as it goes and onHide at teardown.
 */
package com.soldetec.business.main.view.pager

import android.widget.FrameLayout
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AppEvent

/** A page of the main screen's pager, shown by its tab [pagerTag]. */
open class BasePager(activity: BaseActivity, val pagerTag: String?) : FrameLayout(activity) {

    /** The page was selected. */
    open fun onShow() {}

    /** The page became visible (selected or the screen resumed). */
    open fun onVisible(visible: Boolean) {}

    /** The page was hidden: [hidden] true when the screen paused, false when another tab was chosen. */
    open fun onHidden(hidden: Boolean) {}

    /** The screen is going away. */
    open fun onHide() {}

    open fun onEvent(event: AppEvent?) {}
}
