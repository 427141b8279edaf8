/*
 * Walks a withdrawal from the dialog through to the backend. setUp logs in a fresh account with a
 * bound WeChat openid and 120 fen of cash. confirmWithdraw opens the auth dialog, presses
 * continue, and waits until either the success dialog shows or the loading dialog has closed. The
 * tests cover a 0.5 withdrawal, a 5 withdrawal the balance cannot cover, and an account bound
 * through the openid field, whose remaining balance then shows in CommonManager.
 */
package com.soldetec.business.takecash

import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.takecash.dialog.LoadingDialog
import com.soldetec.business.takecash.dialog.WithdrawAuthDialog
import com.soldetec.business.takecash.dialog.WithdrawSuccessDialog
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    private val backend = BackendServer.start()
    /**
     * nanoTime makes the account unique for each test, so records other tests leave in the shared
     * store never match it.
     */
    private val accid = "wd" + System.nanoTime()
    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        UserSession.login(accid, "token-$accid")
        backend.store.user(accid)["wechat"] = mapOf("openid" to "o-$accid")
        // 120 fen is 1.20, so a 0.5 withdrawal leaves 70 fen, while a 5 withdrawal (500 fen)
        // exceeds the balance.
        backend.store.user(accid)["cash_fen"] = 120L
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    private fun confirmWithdraw(money: String) {
        // The last argument, 5, is what the backend is expected to record as source.
        HomeVideoCashTaskManager.instance.showWithdrawDialog(activity, money, "5")
        idle()
        val auth = ShadowDialog.getLatestDialog() as WithdrawAuthDialog
        auth.findViewById<TextView>(R.id.tv_go_on).performClick()
        waitUntil {
            val latest = ShadowDialog.getLatestDialog()
            // A closed loading dialog with no success dialog is the failure path, so either
            // outcome ends the wait.
            latest is WithdrawSuccessDialog || (latest is LoadingDialog && !latest.isShowing)
        }
    }

    @Test
    fun withdrawReachesBackendWithCallersAmount() {
        confirmWithdraw("0.5")
        val record = backend.store.log("withdraw").map { it as Map<*, *> }.single { it["accid"] == accid }
        assertEquals("0.5", record["amount"])
        assertEquals("5", record["source"])
        assertEquals("o-$accid", record["account"])
        // 120 − 50 = 70 fen left after withdrawing 0.5.
        assertEquals(70L, backend.store.user(accid)["cash_fen"])
        val success = ShadowDialog.getLatestDialog()
        assertTrue(success is WithdrawSuccessDialog && success.isShowing)
        assertEquals("0.5", success.findViewById<TextView>(R.id.tv_money).text.toString())
    }

    @Test
    fun refusedWithdrawReportsFailure() {
        confirmWithdraw("5")
        assertTrue(backend.store.log("withdraw").none { (it as Map<*, *>)["accid"] == accid })
        assertFalse(ShadowDialog.getLatestDialog() is WithdrawSuccessDialog)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountBoundAtLoginWithdrawsAndTheAssetShowsWhatIsLeft() {
        backend.store.user(accid).remove("wechat")
        backend.store.user(accid)["openid"] = "o-$accid" // as the login routes bind WeChat
        backend.store.user(accid)["coins"] = 300L
        confirmWithdraw("0.5")
        assertEquals("o-$accid", (backend.store.log("withdraw").last() as Map<*, *>)["account"])

        val asset = CommonManager.getInstance().balanceLiveData
        CommonManager.getInstance().refresh()
        // The asset pair is coins and cash in yuan: the 300 coins set above, and the 70 fen left
        // shown as 0.70.
        waitUntil { asset.value?.second == "0.70" }
        assertEquals(Pair(300, "0.70"), asset.value)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(done: () -> Boolean) {
        // The loading dialog holds a success for 3 s of its clock.
        repeat(400) {
            // Each round moves the looper clock forward 20 ms and also sleeps 20 ms, so 400 rounds
            // cover 8 s of looper time, well past the 3 s hold. If done never holds, waitUntil
            // returns quietly and the asserts that follow fail instead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
