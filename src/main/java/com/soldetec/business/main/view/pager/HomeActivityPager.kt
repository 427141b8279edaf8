package com.soldetec.business.main.view.pager

import android.widget.FrameLayout
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.main.bean.HomeChannelInfo
import com.soldetec.business.main.view.widget.HomeActivityView
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.wanduoduo.R

class HomeActivityPager(
    activity: BaseActivity,
    pagerTag: String,
    channelInfo: HomeChannelInfo
) : BasePager(activity, pagerTag) {

    private val mActivity: BaseActivity = activity
    private val channelInfo: HomeChannelInfo = channelInfo
    private var mWidget: HomeActivityView? = null
    private var isPageShow: Boolean = false
    private var mNeedUpdateUI: Boolean = true
    private var reportType = "1"

    init {
        inflate(mActivity, R.layout.home_huodong_pager, this)

        // Maps the pager tag to a report type: "tab_shake" gives "2", "tab_qa_task" gives "3", any
        // other tag gives "".
        if (pagerTag == "tab_shake") {
            reportType = "2"
        } else if (pagerTag == "tab_qa_task") {
            reportType = "3"
        } else {
            reportType = ""
        }
    }

    override fun onShow() {
        // Consumed and cleared by the next visible onVisible, so the widget sees true only on the
        // first one after each onShow.
        isPageShow = true
        ActivityReporter.reportPageShow("1000001", reportType)
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // A hidden page builds and shows nothing.
        if (!visible) return

        // The widget is created once, on the first visible onVisible, and never rebuilt.
        if (mNeedUpdateUI) {
            mNeedUpdateUI = false
            mWidget = HomeActivityView.createFromChannel(mActivity, channelInfo)
            // If the layout has no ll_huodong, the widget is created but never attached.
            findViewById<FrameLayout>(R.id.ll_huodong)?.addView(mWidget)
        }

        mWidget?.onPageShow(isPageShow)

        isPageShow = false
    }

    override fun onHidden(hidden: Boolean) {
        super.onHidden(hidden)

        // Before the first onVisible there is no widget, so hide notifications are skipped.
        if (!mNeedUpdateUI) {
            mWidget?.onPageHide()
        }
    }

    override fun onHide() {
        super.onHide()

        if (!mNeedUpdateUI) {
            mWidget?.onPageHide()
        }
    }

}
