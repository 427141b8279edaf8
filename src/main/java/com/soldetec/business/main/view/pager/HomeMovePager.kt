/*
 * A home tab page that places a WalkPagerLite in the inflated layout's container and forwards the
 * show, visible, hidden, hide and event callbacks to it. Clicks on move_view are handed to
 * HomeVideoCashTaskManager with the activity. Each onShow reports a page show and, from the second
 * onShow on, loads a full-screen ad. Visibility changes also reach move_view.
 */
package com.soldetec.business.main.view.pager

import android.view.View
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.walk.view.WalkPagerLite
import com.soldetec.common.view.ViewUtils
import com.soldetec.wanduoduo.R
import kotlinx.android.synthetic.main.home_pager.view.*

class HomeMovePager(activity: BaseActivity, pagerTag: String?) : BasePager(activity, pagerTag), View.OnClickListener {

    val activity: BaseActivity = activity
    // Starts true so the first onShow skips the ad load; onShow clears it afterwards.
    private var mIsFirstShow: Boolean = true // 首次展示，是否加载插屏广告
    // Built on first access, which is the addView call in init, after activity has been assigned
    // above.
    private val mWalkPager: WalkPagerLite by lazy { WalkPagerLite(this.activity) }

    init {
        inflate(activity, R.layout.home_pager, this)
        // container comes from the layout just inflated, so this must follow inflate.
        container.addView(mWalkPager)
        bindMoveView()
        init()
        ViewUtils.setup(this)
    }

    private fun bindMoveView() {
        move_view.setOnClickListener(this)
    }

    private fun init() {

    }

    override fun onClick(v: View) {
        if (v == move_view) {
            HomeVideoCashTaskManager.instance.handleTaskClick(activity)
        }
    }

    override fun onShow() {
        ActivityReporter.reportPageShow("1000001", "1")

        mWalkPager.onShow()

        // First onShow: flag true, no ad, flag set false; every later onShow loads the ad.
        if (!mIsFirstShow) {
            InterstitialAdFactory().loadFullScreenAdWithCallback(activity, "insertsmallall", null) // 加载插屏广告
        }
        mIsFirstShow = false
    }

    override fun onVisible(visible: Boolean) {
        // move_view gets onPagerVisible whatever the visible flag is.
        mWalkPager.onVisible(visible)
        move_view.onPagerVisible()
    }

    override fun onHidden(hidden: Boolean) {
        move_view.onPagerHidden()
        mWalkPager.onHidden(hidden)
    }

    override fun onHide() {
        mWalkPager.onHide()
    }

    override fun onEvent(event: AppEvent?) {
        mWalkPager.onEvent(event)
    }

}
