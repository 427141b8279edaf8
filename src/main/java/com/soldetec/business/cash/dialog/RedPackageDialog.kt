/*
 * Shows a red-packet dialog with an ad slot that opens itself after a countdown or when the open
 * button is tapped. Either way it invokes callback with true and dismisses. A shared AdShowState
 * flag keeps it from appearing over splash or interstitial ads and records whether it is showing.
 * The remaining seconds live in a field, so a restart after the ad loads continues from where the
 * countdown stood.
 */
package com.soldetec.business.cash.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBottomAdMaterialView
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.util.AdShowState
import com.soldetec.common.ui.ViewUtils
import com.soldetec.common.utils.AnimUtils
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

/*
 * 红包弹框，倒计时结束后自动打开
 *
 */
class RedPackageDialog(context: Context) : BaseAdDialog(context) {
    /**打开红包时的回调*/
    var callback: ((Boolean) -> Unit)? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Seconds left before auto-open. Once this reaches zero, later restarts show the watch-video
     * prompt instead of counting.
     */
    private var countdownSeconds = 5

    override fun getLayoutId(): Int {
        return R.layout.next_day_redpackage
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }

    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBottomAdMaterialView>(R.id.cash_red_adv_material_view)
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.img_open)?.let {
            it.clickWithTrigger {
                confirmAndClose()
                ActivityReporter.reportPageClick("1000006")
            }
        }

        // 设置按钮缩放动画
        AnimUtils.scale(findViewById<ImageView>(R.id.img_open), 800, 1.1f, 1.0f, 1.1f)
        ViewUtils.setFullScreen(window?.decorView)
        ActivityReporter.reportEntryShow("1000006")
        // Counts down with or without an ad; a loaded ad restarts it from the seconds left.
        startCountdown()

    }

    override fun show() {
        // When a splash or interstitial ad is up, the dialog is not shown at all and its showing
        // flag is cleared.
        if (!AdShowState.isSplashShowing && !AdShowState.isInterstitialShowing) {
            super.show()
            AdShowState.isRedPackageShowing = true
        } else {
            // 开屏或插屏广告正在显示，不弹此弹框
            AdShowState.isRedPackageShowing = false
        }
    }

    /**广告加载成功*/
    override fun onAdLoaded() {
        super.onAdLoaded()
        startCountdown()
    }

    override fun dismiss() {
        super.dismiss()
        AdShowState.isRedPackageShowing = false
        // The timer is cancelled only while seconds remain, because at zero it has already run
        // out.
        if (countDownTimer != null && countdownSeconds > 0) {
            countDownTimer?.cancel()
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps a restart from onAdLoaded from running two timers at once.
        countDownTimer?.cancel()
        if (countdownSeconds > 0) {
            // 多加1秒，第一次onTick时显示完整的秒数
            countDownTimer = object : CountDownTimer(((countdownSeconds + 1) * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    countdownSeconds = millisUntilFinished.toInt() / 1000
                    if (countdownSeconds <= 0) {
                        confirmAndClose()
                    } else {
                        findViewById<TextView>(R.id.tv_bottom_prompt)?.text = "${countdownSeconds}s后自动打开"
                    }
                }

                override fun onFinish() {
                    // A timer that skips the last tick below one second still opens the packet.
                    if (countdownSeconds > 0) onTick(0)
                }
            }.apply {
                start()
            }
        } else {
            findViewById<TextView>(R.id.tv_bottom_prompt)?.text = "观看视频即可到账"
        }
    }

    /**回调确认事件并关闭弹框*/
    private fun confirmAndClose() {
        callback?.invoke(true)
        dismiss()
    }
}
