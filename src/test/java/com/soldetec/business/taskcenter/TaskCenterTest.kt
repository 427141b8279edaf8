/*
 * Covers the task centre with a signed-in backend. The header shows today's sign coins, and after
 * an award it shows the sign dialog and tomorrow's coins. A fresh task click grants its reward and
 * reports progress, while a task already claimed today is refused. The toast button shows today's
 * sign coins. Tasks are driven through TaskClickHandler.startTask, whose callback receives the
 * current count, the total and the task id.
 */
package com.soldetec.business.taskcenter

import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.sign.SignManager
import com.soldetec.business.sign.SignTestActivity
import com.soldetec.business.sign.view.SignDialog
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean
import com.soldetec.business.taskcenter.util.TaskClickHandler
import com.soldetec.business.taskcenter.view.TaskCenterHeadView
import com.soldetec.business.taskcenter.view.TaskHeadToastButtonView
import com.soldetec.common.view.dialog.reward.RewardDialog
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import com.soldetec.business.signedInBackend
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class TaskCenterTest {
    private val user = "task_user"
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = signedInBackend(user)
    }

    @Test
    fun headerShowsTheSignDialogAfterASignIn() {
        val activity = Robolectric.buildActivity(SignTestActivity::class.java).setup().get()
        val head = TaskCenterHeadView(activity)
        val desc = head.findViewById<TextView>(R.id.tv_sign_dsc1)
        head.refresh()
        // The header fills in only after refresh loads data from the backend, so the text is
        // awaited.
        waitFor { desc.text.toString() == "今日签到可得30" }
        assertEquals("今日签到可得30", desc.text.toString())

        // The header is not refreshed again after this, so its change to tomorrow's 60 must come
        // from the award alone.
        MainScope().launch { SignManager.fetchAward("1") }
        waitFor { ShadowDialog.getLatestDialog() is SignDialog }
        val dialog = ShadowDialog.getLatestDialog() as SignDialog
        assertEquals("+30", dialog.findViewById<TextView>(R.id.tv_sign_coins).text.toString())
        assertEquals("明日签到可得60", desc.text.toString())
        head.release()
    }

    @Test
    fun aTaskClickLeadsToItsReward() {
        val activity = Robolectric.buildActivity(SignTestActivity::class.java).setup().get()
        val item = TaskCenterItemBean()
        item.id = "8"
        item.status = 0
        var progress = ""
        // With status 0 the click runs the task. The callback records progress as id:now/total,
        // and the expected value is 8:1/5.
        TaskClickHandler.startTask(item, activity) { now, total, id -> progress = "$id:$now/$total" }
        waitFor { ShadowDialog.getLatestDialog() is RewardDialog }
        assertTrue(ShadowDialog.getLatestDialog() is RewardDialog)
        assertEquals("8:1/5", progress)
        // Backend coins are expected to be 50 after this one reward, and the last entry in the
        // reward log must name task 8.
        assertEquals(50L, server.store.user(user)["coins"])
        val entry = server.store.log("task_reward").last() as Map<*, *>
        assertEquals("8", entry["id"])
    }

    @Test
    fun aClaimedTaskIsRefused() {
        val activity = Robolectric.buildActivity(SignTestActivity::class.java).setup().get()
        val item = TaskCenterItemBean()
        item.id = "11"
        item.status = 1
        // A daily claim is stored under task_<id>_<date>. Setting it for today makes this claim
        // fail.
        server.store.user(user)["task_11_" + LocalDate.now()] = 1
        TaskClickHandler.startTask(item, activity, null)
        // The refusal shows its toast asynchronously, so any toast ends the wait.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("领取失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toastButtonShowsTodaysSignCoins() {
        val activity = Robolectric.buildActivity(SignTestActivity::class.java).setup().get()
        val view = TaskHeadToastButtonView(activity)
        val item = TaskCenterSignItemBean()
        item.date = LocalDate.now().toString()
        // The expected +30 equals rewardnum 15 times extrarate 2, for an item dated today with
        // localSignType 6.
        item.localSignType = 6
        item.extrarate = 2
        item.rewardnum = "15"
        view.setSignItem(item)
        // Setting a sign item dated today makes the button visible.
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("+30", view.findViewById<TextView>(R.id.tv_coin_toast).text.toString())
    }
}
