/*
 * Shows a small floating tips view on the resumed activity whose class name is whitelisted, and
 * removes it when that activity is destroyed. Once register() hands the singleton to AppState, the
 * resumed and destroyed callbacks drive it. The state they share is the enabled flag, the single
 * inflated view and the identity hash of the activity that holds it. Showing only happens after
 * setEnabled(true). Destroying the holding activity turns the flag off, so the caller must enable
 * it again before the view can reappear.
 */
package com.soldetec.common.manager

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.soldetec.business.app.base.AppState
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.utils.DensityUtils
import com.soldetec.lib.common.utils.ActivityStateUtil
import com.soldetec.wanduoduo.R
import kotlin.LazyThreadSafetyMode

/**
 *  appFloatView 管理器
 *  - 显示和隐藏
 * */
class AppFloatViewManager private constructor() : AppState.FullActivityLifecycleListener {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppFloatViewManager()
        }
    }

    // 可用性
    private var enabled = false
    // 提示 view
    private var floatView: View? = null
    // 添加了此view的activity hash值
    private var attachedActivityHash = 0
    /**
     * Matched exactly against the activity's simple class name, so a subclass or renamed class
     * does not qualify.
     */
    private val activityWhitelist = arrayOf(
        "ATRewardVideoActivity",
        "KsRewardVideoActivity",
        "ATPortraitActivity",
        "ATLandscapeActivity",
        "ATLandscapeTranslucentActivity",
        "WebLandPageActivity",
        "RewardVideoPortraitActivity",
        "RewardExitConfirmDialogActivity",
        "Stub_Standard_Portrait_Activity",
        "PortraitADActivity"
    )

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun register() {
        AppState.register(this)
    }

    override fun onActivityCreated(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity != null) {
            showFloatTips(activity)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Only the activity that currently holds the view triggers cleanup; other activities being
        // destroyed leave the view and flag alone.
        if (attachedActivityHash == System.identityHashCode(activity)) {
            setEnabled(false)
            removeFloatTips()
            FloatTipsManager.getInstance().release()
        }
    }

    /**
     * 显示提示信息 view
     * */
    private fun showFloatTips(activity: Activity) {
        // 广告activity限定白名单显示
        if (ActivityStateUtil.isActivityInvalid(activity)
            || !enabled || !isActivityAllowed(activity)
            || attachedActivityHash == System.identityHashCode(activity)
        ) {
            // A resumed activity that already holds the view is skipped, so returning to it does
            // not add a second copy.
            return
        }
        // 添加到根视图
        val container = activity.window.decorView as FrameLayout
        // Only one view exists at a time; any copy still attached to an earlier activity is
        // detached before a new one is inflated.
        removeFloatTips()
        this.floatView = LayoutInflater.from(activity).inflate(R.layout.ad_float_tips, null)
        floatView?.let {
            // The view was inflated with no parent, so its root layout params are dropped; these
            // explicit params place it 120dp from the top, at the left edge of the decor view.
            container.addView(it, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = DensityUtils.dp2px(120)
                    gravity = Gravity.LEFT
                }
            )
            attachedActivityHash = System.identityHashCode(activity)
        }
    }

    /**
     * 移除提示信息 view
     * */
    private fun removeFloatTips() {
        floatView?.let {
            removeFromParent(it)
            floatView = null
        }
    }
    /**
     * 白名单列表中的activity 显示此view
     * */
    private fun isActivityAllowed(activity: Activity) = if (activity is BaseActivity) {
        // Any BaseActivity subclass is refused, even when its name is on the whitelist.
        false
    } else {
        activityWhitelist.any { TextUtils.equals(it, activity::class.java.simpleName) }
    }

    private fun removeFromParent(v: View?) {
        val parent = v?.parent as ViewGroup? ?: return
        parent.removeView(v)
    }

}
