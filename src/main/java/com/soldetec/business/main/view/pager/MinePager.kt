/*
 * A "mine" tab page. Construction inflates mine_pager, sizes the header background, starts login
 * through AccountLauncher, binds mine_normal_view to the activity and wires three bars to open two
 * URLs and a settings activity. Each onShow reports a page show and loads a full-screen ad. Each
 * visible onVisible refreshes CommonManager, loads a native ad into mine_adv_material_view and
 * picks one of two header styles from PollingManager. Listed app events rerun the login step.
 */
package com.soldetec.business.main.view.pager

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.ad.factory.NativeAdFactory
import com.soldetec.business.app.account.login.AccountLauncher
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.mine.view.activity.WddSettingActivity
import com.soldetec.business.mine.view.adapter.MineMedalAdapter
import com.soldetec.business.mine.viewmodel.MineViewModel
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.utils.DensityUtils
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.lib.common.utils.ActivityUtils
import com.soldetec.lib.common.utils.ScreenUtils
import com.soldetec.wanduoduo.R
import kotlinx.android.synthetic.main.mine_pager.view.*

class MinePager(activity: BaseActivity, pagerTag: String?) : BasePager(activity, pagerTag) {

    // Assigned in bindActivity, the first init step; reading it earlier would throw.
    private lateinit var mineViewModel: MineViewModel
    // Nullable, but set by the first init step; onShow and initMineView rely on that.
    private var mActivity: BaseActivity? = null
    private val mMineMedalAdapter: MineMedalAdapter by lazy { MineMedalAdapter() }

    init {
        // Must run first: it inflates the layout that the next two steps look up.
        bindActivity(activity)
        initMineView()
        bindBarClicks()
    }

    private fun bindActivity(activity: BaseActivity) {
        mActivity = activity
        // Scoped to the activity, so other users of the same activity's provider get this same
        // MineViewModel instance.
        mineViewModel = ViewModelProvider(activity).get(MineViewModel::class.java)

        inflate(activity, R.layout.mine_pager, this)
        if (null != iv_mine_head_bg) {
            iv_mine_head_bg?.layoutParams = iv_mine_head_bg?.layoutParams?.apply {
                // Keeps a 375:400 width-to-height ratio; a 1080 px screen gives 1080 * 400 / 375 =
                // 1152 px. Multiplying first limits integer-division loss.
                height = ScreenUtils.getScreenWidth(mActivity) * 400 / 375
            }
        }

        // Login is started on every construction of this pager.
        checkLogin()
    }

    private fun checkLogin() {
        AccountLauncher.login(mActivity)
    }

    private fun initMineView() {
        mine_normal_view.bindActivity(mActivity as BaseActivity)
    }

    private fun bindBarClicks() {
        // ?.let skips any bar missing from the layout.
        rl_yinsi_set_bar?.let { it.clickWithTrigger { CommonNavigator.openUrl(mActivity, ApiEndpoints.privacySettingUrl) } }
        rl_yinsi?.let { it.clickWithTrigger { CommonNavigator.openUrl(mActivity, ApiEndpoints.privacyPolicyUrl) } }
        rl_fankui_bar?.let { it.clickWithTrigger { ActivityUtils.startActivity(mActivity, WddSettingActivity::class.java) } }
    }

    override fun onShow() {
        ActivityReporter.reportPageShow("1000001", "4")
        // !! throws if mActivity is null; it is set during construction.
        InterstitialAdFactory().loadFullScreenAdWithCallback(mActivity!!, "insertsmallall", null) // 加载插屏广告
    }

    override fun onVisible(visible: Boolean) {
        // Runs on every visible onVisible, so achievement info, the native ad and the header style
        // are refreshed each time the pager becomes visible.
        if (!visible) return
        getAchievementInfo()
        CommonManager.getInstance().refresh()
        NativeAdFactory.loadBigNativeAd(context, "bighome", mine_adv_material_view)

        // Re-read on each visible onVisible, so a changed flag takes effect the next time the page
        // becomes visible.
        updateHeaderStyle(PollingManager.isNewHeaderEnabled())
    }

    private fun updateHeaderStyle(isNewHeader: Boolean) {
        if (isNewHeader) {
            if (iv_mine_head_bg.visibility != View.VISIBLE) {
                iv_mine_head_bg.visibility = View.VISIBLE
            }
            if (mine_normal_view.visibility == View.VISIBLE) {
                mine_normal_view.visibility = View.GONE
            }
            ll_bottom_bar_container.apply {
                // A non-null background marks the old style; only then is the 10 dp margin set and
                // the background cleared, so repeat calls change nothing.
                if (null != background) {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        topMargin = DensityUtils.dp2px(10)
                    }
                    background = null
                }
            }
        } else {
            if (iv_mine_head_bg.visibility == View.VISIBLE) {
                iv_mine_head_bg.visibility = View.GONE
            }
            if (mine_normal_view.visibility != View.VISIBLE) {
                mine_normal_view.visibility = View.VISIBLE
            }
            // Runs on every call in this branch; the cast requires the container's parent to be a
            // RelativeLayout, else it throws ClassCastException.
            ll_bottom_bar_container.layoutParams = (ll_bottom_bar_container.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = DensityUtils.dp2px(-10)
            }
            ll_bottom_bar_container.background = ResourceUtils.getDrawable(R.drawable.sp_white_corner_top_dp12)
        }
    }

    private fun getAchievementInfo() {
        if (UserSession.isLoggedIn()) {
        }
    }

    override fun onEvent(event: AppEvent?) {
        // The base handler runs before this pager's own handling.
        super.onEvent(event)

        // these event codes re-check the login state
        when (event?.getType()) {
            // A null event or any other type matches no branch and does nothing.
            5, 2, 3, 10, 23 -> {
                checkLogin()
            }
        }
    }
}
