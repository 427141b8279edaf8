// Interim (owner: walk) - delete when the walk area's classes land.
package com.soldetec.business.walk.view

import android.widget.FrameLayout
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AppEvent

open class WalkPager(activity: BaseActivity) : FrameLayout(activity) {
    fun onShow() {}
    fun onVisible(visible: Boolean) {}
    fun onHidden(hidden: Boolean) {}
    fun onHide() {}
    fun onEvent(event: AppEvent?) {}
}

class WalkPagerLite(activity: BaseActivity) : WalkPager(activity)
