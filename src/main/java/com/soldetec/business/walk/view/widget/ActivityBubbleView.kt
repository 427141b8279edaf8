/*
 * Turns a tap on a home activity bubble into an action. The static handleClick forwards to
 * dispatchAction, which sends logged-out users to login and otherwise branches on the bubble's
 * jump_type. The two popup types open only once the countdown parsed from ext_info has reached
 * zero and the view's context is a ComponentActivity.
 */
package com.soldetec.business.walk.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.taskcenter.bean.VideoCashConfig
import com.soldetec.business.taskcenter.util.VideoCashHelper
import com.soldetec.business.walk.bean.HomeActivitiesInfo
import com.soldetec.business.walk.manager.CashRedPacketManager
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.lib.common.util.JsonUtils
import com.soldetec.lib.common.util.ParseUtil

class ActivityBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {

        /**
         * This is a static entry point for callers that hold only the view, and it adds nothing
         * beyond dispatchAction.
         */
        @JvmStatic
        fun handleClick(activityBubbleView: ActivityBubbleView) {
            activityBubbleView.dispatchAction()
        }
    }

    /**
     * This shadows getContext() with the constructor's context, and the ComponentActivity casts
     * below read this field. A view built with a wrapped context therefore fails those casts and
     * opens no popup.
     */
    private var context: Context = context

    // Set by whoever shows the bubble, before a tap reaches handleClick.
    var activitiesInfo: HomeActivitiesInfo? = null
    /**
     * This is passed unchanged, null included, as the page name in the entry-click report.
     */
    var trackPageName: String? = null

    private fun dispatchAction() {
        if (UserSession.isLoggedIn()) {
            // When activitiesInfo is null, a logged-in tap does nothing and sends no report.
            activitiesInfo?.let { info ->
                when (ParseUtil.parseInt(info.jump_type)) {
                    1 -> { // 打开链接
                        CommonNavigator.openUrl(getContext(), info.jump_url)
                    }
                    56 -> { // 红包气泡弹窗
                        val bean = JsonUtils.fromJson(info.ext_info, RedPacketBubbleBean::class.java)
                        // A null bean gets the same wait toast as a countdown still above zero.
                        // For example, countdown 5 shows the toast, while 0 or -1 opens the
                        // dialog.
                        if (bean != null && bean.getCountdown() <= 0) {
                            val activity: ComponentActivity? =
                                context as? ComponentActivity
                            // If the context is not a ComponentActivity, none of the three manager
                            // calls run, so the shown flag stays unchanged.
                            activity?.let {
                                CashRedPacketManager.getInstance().setRedPacketBubbleShown(true)
                                CashRedPacketManager.getInstance().redPacketLiveData.postValue(bean)
                                CashRedPacketManager.getInstance().showRedPacketDialog(it, null)
                            }
                        } else {
                            ToastUtil.show("时间还没到，再等一等哦")
                        }
                    }
                    57 -> { // 视频现金弹窗
                        val config = JsonUtils.fromJson(info.ext_info, VideoCashConfig::class.java)
                        if (config != null && config.countdown <= 0) {
                            val activity = context as? ComponentActivity
                            if (activity != null) {
                                VideoCashHelper.showCashDialog(activity, config)
                            }
                        } else {
                            ToastUtil.show("时间还没到，再等一等哦")
                        }
                    }
                }
                // This runs after every branch, including the toast paths and a failed activity
                // cast.
                ActivityReporter.reportEntryClick("", trackPageName)
            }
        } else {
            // Logged-out taps only open login and send no report.
            LoginActivity.start(context)
        }
    }
}
