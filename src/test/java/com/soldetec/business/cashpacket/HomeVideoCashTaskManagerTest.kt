/*
 * Follows the home video cash task from HomeMovePager's button through its dialogs and checks the
 * money credited in the backend user's store. showMovePager logs in, clears the task LiveData of
 * HomeVideoCashTaskManager, shows the pager and waits for the task to load with the expected
 * status. Status 1 leads to the packet and cash dialogs, and status 2 leads to the lucky draw. The
 * manager is a single shared instance, so clearing its LiveData keeps one test's task from ending
 * the other test's wait.
 */
package com.soldetec.business.cashpacket

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cashpacket.dialog.CashDialog
import com.soldetec.business.cashpacket.dialog.CashResultDialog
import com.soldetec.business.cashpacket.dialog.LuckyDrawDialog
import com.soldetec.business.cashpacket.dialog.PacketDialog
import com.soldetec.business.main.view.pager.HomeMovePager
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeVideoCashTaskManagerTest {
    private val backend = BackendServer.start()
    /**
     * A new account per instance, so the round and cash counters in the backend start from their
     * defaults.
     */
    private val accid = "vt" + System.nanoTime()
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val manager = HomeVideoCashTaskManager.instance

    /** The move pager as the main screen shows it; its button opens the task once the task is loaded. */
    private fun showMovePager(status: Int): HomeMovePager {
        UserSession.login(accid, "token-$accid")
        manager.taskLiveData.value = null
        val pager = HomeMovePager(activity, "tab_move")
        activity.setContentView(pager)
        pager.onShow()
        waitFor { manager.taskLiveData.value != null }
        assertEquals(status, manager.taskLiveData.value!!.status)
        return pager
    }

    @Test
    fun packetOpensAfterRewardedVideoAndCreditsTheTask() {
        val pager = showMovePager(1)
        pager.findViewById<View>(R.id.move_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val packet = ShadowDialog.getLatestDialog() as PacketDialog
        packet.findViewById<TextView>(R.id.tv_open).performClick()
        // The wait needs the refreshed round count as well as the dialog, since the assertions
        // below read both.
        waitFor { ShadowDialog.getLatestDialog() is CashDialog && manager.taskLiveData.value!!.round_now_times == 1 }

        val cash = ShadowDialog.getLatestDialog() as CashDialog
        // Thirty fen shows as 0.30, and the backend holds the same 30.
        assertEquals("0.30", cash.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals(1, backend.store.user(accid)["round_now"])
        assertEquals(30L, backend.store.user(accid)["cash_fen"])
    }

    @Test
    fun luckyDrawTakesTheMoneyWonOnItsSecondTap() {
        // Starting the user at round 3 makes the loaded task come back with status 2, the lucky
        // draw.
        backend.store.user(accid)["round_now"] = 3
        val pager = showMovePager(2)
        pager.findViewById<View>(R.id.move_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val draw = ShadowDialog.getLatestDialog() as LuckyDrawDialog
        val goOn = draw.findViewById<TextView>(R.id.tv_go_on)
        goOn.performClick()
        // The first tap plays the draw; the second tap only takes the money once the button text
        // has changed to 收下.
        waitFor { goOn.text.toString() == "收下" }
        assertEquals("0.5", draw.findViewById<TextView>(R.id.tv_money).text.toString())
        assertTrue(goOn.isEnabled)

        Thread.sleep(550)
        goOn.performClick()
        // The win leads to the withdraw offer (the day's sign-in dialog may follow it).
        assertTrue(waitFor { ShadowDialog.getShownDialogs().any { it is CashResultDialog } })
        // Fifty fen, which matches the 0.5 shown in the draw.
        assertEquals(50L, backend.store.user(accid)["cash_fen"])
    }
}
