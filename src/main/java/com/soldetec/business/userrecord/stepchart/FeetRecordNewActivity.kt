/*
 * Shows a user's step record page. The companion start sends logged-out users to login instead.
 * The page places a StepChartView in the page container. When a day is selected in the chart, the
 * circular progress bar and the text update from that day's steps against its goal.
 */
package com.soldetec.business.userrecord.stepchart

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.stepexchange.view.StepChartView
import com.soldetec.business.userrecord.stepchart.bean.StepChartBean
import com.soldetec.common.view.widget.CircleProgressBar
import com.soldetec.common.view.widget.TitleBar
import com.soldetec.lib.common.utils.ActivityUtils
import com.soldetec.wanduoduo.R
import kotlin.math.roundToInt

/**
 * 功能描述：步数记录
 */
class FeetRecordNewActivity : BaseActivity() {

    companion object {

        /**
         * Logged-out users go to LoginActivity with login_from set to 4, and the record page is
         * not opened.
         */
        fun startActivity(context: Context?) {
            if (UserSession.isLoggedIn()) {
                ActivityUtils.startActivity(context, FeetRecordNewActivity::class.java)
            } else {
                val bundle = Bundle()
                bundle.putInt("login_from", 4)
                ActivityUtils.startActivity(context, LoginActivity::class.java, bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feet_record_new)
        initViews()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.tb_title)?.setTitleText("步数记录")
        findViewById<TitleBar>(R.id.tb_title)?.setRightBtnVisible(false)
        findViewById<TitleBar>(R.id.tb_title)?.setLeftBtnOnClickListener { closeActivity(this) }
        val chartView = StepChartView(this)
        // Each day picked in the chart updates the progress views above it.
        chartView.setOnDaySelectCallback { bean -> updateProgress(this, bean) }
        // Clearing first leaves the container holding only the new chart.
        findViewById<FrameLayout>(R.id.fl_page_container)?.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_page_container)?.addView(chartView)
    }

    private fun closeActivity(activity: FeetRecordNewActivity) {
        activity.finish()
    }

    private fun updateProgress(activity: FeetRecordNewActivity, selectedBean: StepChartBean) {
        val step = selectedBean.step
        var max = selectedBean.goal
        // A zero or negative goal falls back to 7000, which also keeps the percentage below from
        // dividing by zero.
        if (max <= 0) {
            max = 7000
        }
        findViewById<CircleProgressBar>(R.id.cpb_progress)?.setProgress(step, max, true)
        // The percentage is rounded to a whole number. For example, 3500 steps with goal 0 uses
        // max 7000 and shows "完成度50%/目标步数7000".
        findViewById<TextView>(R.id.tv_step_progress)?.text = "完成度${(step * 1f / max * 100).roundToInt()}%/目标步数${max}"
    }
}
