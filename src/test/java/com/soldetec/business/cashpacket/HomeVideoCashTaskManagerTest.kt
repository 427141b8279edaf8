package com.soldetec.business.cashpacket

import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cashpacket.dialog.CashDialog
import com.soldetec.business.cashpacket.dialog.PacketDialog
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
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
    private val accid = "vt" + System.nanoTime()
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val manager = HomeVideoCashTaskManager.instance

    @Test
    fun packetOpensAfterRewardedVideoAndCreditsTheTask() {
        UserSession.login(accid, "token-$accid")
        var fetched = false
        manager.fetchTaskInfo { fetched = it }
        waitFor { fetched }
        assertEquals(1, manager.taskLiveData.value!!.status)

        manager.handleTaskClick(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val packet = ShadowDialog.getLatestDialog() as PacketDialog
        packet.findViewById<TextView>(R.id.tv_open).performClick()
        waitFor { ShadowDialog.getLatestDialog() is CashDialog && manager.taskLiveData.value!!.round_now_times == 1 }

        val cash = ShadowDialog.getLatestDialog() as CashDialog
        assertEquals("0.30", cash.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals(1, backend.store.user(accid)["round_now"])
        assertEquals(30L, backend.store.user(accid)["cash_fen"])
    }
}
