/*
 * A home tab page that shows a HomeActivityView built from url inside ll_huodong, with a native ad
 * in adv_material_view. The widget is built on the first visible onVisible, not at construction.
 * onShow sets a flag that the next visible onVisible passes to the widget and then clears.
 * onHidden and onHide signal the widget only once it exists.
 */
package com.soldetec.business.main.view.pager

import com.soldetec.business.ad.factory.NativeAdFactory
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.main.view.widget.HomeActivityView
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.wanduoduo.R
import kotlinx.android.synthetic.main.home_web_pager.view.*

class HomeWebPager(activity: BaseActivity, pagerTag: String, url: String, hideTitle: Boolean = false) : BasePager(activity, pagerTag) {

    private val mActivity: BaseActivity = activity
    private val url: String = url
    private val hideTitle: Boolean = hideTitle
    private var mWidget: HomeActivityView? = null
    private var isPageShow: Boolean = false
    private var mNeedUpdateUI: Boolean = true
    // Never reassigned here, so every page-show report uses an empty type.
    private var reportType = ""

    init {
        inflate(mActivity, R.layout.home_web_pager, this)
    }

    override fun onShow() {
        isPageShow = true
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // A hidden page builds, shows, loads and reports nothing.
        if (!visible) return

        if (mNeedUpdateUI) {
            mNeedUpdateUI = false

            // Gets the inverse of hideTitle, which defaults to false, so true is passed unless the
            // caller sets hideTitle.
            mWidget = HomeActivityView.createFromUrl(mActivity, url, !hideTitle)
            ll_huodong?.addView(mWidget)
        }

        mWidget?.onPageShow(isPageShow)

        // Later visible onVisible calls without a new onShow pass false.
        isPageShow = false

        // Unlike widget creation, the ad load and the page-show report run on every visible onVisible.
        NativeAdFactory.loadBigNativeAd(context, "bighome", adv_material_view)
        ActivityReporter.reportPageShow("1000001", reportType)
    }

    override fun onHidden(hidden: Boolean) {
        super.onHidden(hidden)

        // mNeedUpdateUI false means the widget was built, so a hide before the first visible
        // onVisible does nothing.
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
