/*
 * Tests RedPackageDialog's countdown: when it ends, the packet opens itself. In the flow from
 * RechargeManager.dealTopRecharge, a DayTipsDialog then follows and a prefs flag is set. The
 * second test swaps in a hand-driven timer to cover a countdown that finishes without a zero tick.
 */
package com.soldetec.business.cash.dialog

import android.os.CountDownTimer
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.app.business.cash.RechargeManager
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cash.bean.RechargeItemBean
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPackageDialogTest {
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun packetOpensItselfAfterCountdownThenDayTipsShow() {
        BackendServer.start()
        UserSession.login("rp" + System.nanoTime(), "token")
        // A row with source 7 and status 3 leads dealTopRecharge to show the red packet.
        RechargeManager.dealTopRecharge(activity, RechargeItemBean(source = "7", status = "3"))
        shadowOf(Looper.getMainLooper()).idle()
        val packet = ShadowDialog.getLatestDialog() as RedPackageDialog
        assertTrue(packet.isShowing)

        // Seven seconds of looper time carry the dialog's countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // After that, up to about 4 s of real time for the backend call that follows to answer and
        // for the tips dialog to appear.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowDialog.getLatestDialog() is DayTipsDialog) return@repeat
            Thread.sleep(20)
        }
        val tips = ShadowDialog.getLatestDialog() as DayTipsDialog
        assertEquals("提现5元", tips.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(PrefsStore.getBoolean("key_next_day_cash_task_video_is_watched", false))
    }

    @Test
    fun countdownEndingWithoutZeroTickStillOpensPacket() {
        // A platform timer that goes from the 1 s tick straight to finish: the ticks are driven by hand.
        System.setProperty("robolectric.useRealCountDownTimer", "false")
        var opened = false
        val packet = RedPackageDialog(activity).apply { callback = { opened = it } }
        try { packet.show() } finally { System.clearProperty("robolectric.useRealCountDownTimer") }
        // The timer is a private field; it is read by reflection so its shadow can fire the
        // callbacks.
        val timer = RedPackageDialog::class.java.getDeclaredField("countDownTimer")
            .apply { isAccessible = true }.get(packet) as CountDownTimer
        // Only the 1000 ms tick and then finish are fired, with no zero tick between them.
        shadowOf(timer).invokeTick(1000)
        shadowOf(timer).invokeFinish()
        assertTrue(opened)
        assertFalse(packet.isShowing)
    }
}
