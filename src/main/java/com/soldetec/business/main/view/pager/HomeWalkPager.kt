/*
 * A home tab page that places a WalkPager in the inflated layout's container and forwards each
 * lifecycle callback and app event to it unchanged. Construction also calls CommonManager's
 * refresh once. Each onShow reports a page show with an empty type after the walk pager's own
 * onShow.
 */
package com.soldetec.business.main.view.pager

import android.view.View
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.walk.view.WalkPager
import com.soldetec.common.view.ViewUtils
import com.soldetec.wanduoduo.R
import kotlinx.android.synthetic.main.home_pager.view.*

class HomeWalkPager(activity: BaseActivity, pagerTag: String?) : BasePager(activity, pagerTag), View.OnClickListener {

    val activity: BaseActivity = activity
    // Built on first access, the addView call in init, after activity is assigned.
    private val mWalkPager: WalkPager by lazy { WalkPager(this.activity) }

    init {
        inflate(activity, R.layout.home_pager, this)
        // container is found in the layout just inflated, so inflate must come first.
        container.addView(mWalkPager)
        init()

        // Runs once per pager instance at construction, not on each show.
        trackExposure()

        ViewUtils.setup(this)
    }

    private fun init() {

    }

    private fun trackExposure() {
        CommonManager.getInstance().refresh()
    }

    override fun onClick(v: View) {
        when (v.id) {

            else -> {

            }
        }
    }

    override fun onShow() {
        mWalkPager.onShow()

        ActivityReporter.reportPageShow("1000001", "")
    }

    override fun onVisible(visible: Boolean) {
        mWalkPager.onVisible(visible)
    }

    override fun onHidden(hidden: Boolean) {
        mWalkPager.onHidden(hidden)
    }

    override fun onHide() {
        mWalkPager.onHide()
    }

    override fun onEvent(event: AppEvent?) {
        mWalkPager.onEvent(event)
    }

}
