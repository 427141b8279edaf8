/*
 * Wraps a WalkPager and forwards activity changes to it; the constructor throws ClassCastException
 * unless the context is a BaseActivity.
 */
package com.soldetec.business.main.view.tab

import android.content.Context
import android.widget.FrameLayout
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.walk.view.WalkPager

/** The walk page of the stand-alone walk screen: the native walk pager, told when it is active or paused. */
class WalkView(context: Context) : FrameLayout(context) {
    private val walkPager = WalkPager(context as BaseActivity)
    private var active = false

    init {
        addView(walkPager)
    }

    fun setActive(active: Boolean) {
        // onShow fires only on a change from inactive to active: setActive(true) twice gives one
        // onShow and two onVisible(true).
        if (active && !this.active) walkPager.onShow()
        this.active = active
        walkPager.onVisible(active)
    }

    fun setPaused(paused: Boolean) {
        // setPaused(false) does nothing; the page comes back through setActive.
        if (paused) walkPager.onHidden(true)
    }

    fun destroy() {
        walkPager.onHide()
    }
}
