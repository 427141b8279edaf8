/*
 * Tests two red packet group widgets for a logged-in user. CustomInputLayout stays locked until
 * RedPacketGroupManager reports 20 claimed packets. Once unlocked, it shows a list of quick
 * messages that fill the input and are handed to the listener on send. ChatRewardFloatView opens a
 * packet on click, which the backend counts and the manager mirrors in claimedCount.
 */
package com.soldetec.business.redpacketgroup.view.widgets

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.redpacketgroup.RedPacketGroupManager
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedPacketGroupTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun inputUnlocksAfterTwentyPacketsAndTakesQuickMessages() {
        UserSession.login("group_user", "t")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val input = CustomInputLayout(activity)
        activity.setContentView(input)
        var sent: String? = null
        input.setOnInputListener { sent = it }

        // 19 is one below the unlock count, so touching the input only shows the unlock toast.
        RedPacketGroupManager.getInstance().setClaimedCount(19)
        input.findViewById<View>(R.id.edit_touch_view).performClick()
        assertEquals("领取20个红包可解锁该功能~", ShadowToast.getTextOfLatestToast())

        RedPacketGroupManager.getInstance().setClaimedCount(20)
        input.findViewById<View>(R.id.edit_touch_view).performClick()
        // Idling runs the work the unlocking click posted before the list is read.
        idle()
        val list = input.findViewById<RecyclerView>(R.id.recyclerView)
        // The RecyclerView is measured and laid out by hand at 1080 × 800 so it binds view
        // holders. Without this, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        // Tapping quick message 1 is expected to put its text into the edit field.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("手气不错～", input.findViewById<EditText>(R.id.input_edit_text).text.toString())
        input.findViewById<View>(R.id.send_btn).performClick()
        assertEquals("手气不错～", sent)
        assertEquals(View.GONE, input.findViewById<View>(R.id.more_groups).visibility)
    }

    @Test
    fun floatButtonOpensAPacketTheBackendCounts() {
        val server = BackendServer.start()
        UserSession.login("float_user", "t")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val float = ChatRewardFloatView(activity)
        activity.setContentView(float, FrameLayout.LayoutParams(1080, 1800))
        float.findViewById<View>(R.id.rl_float_view).performClick()
        // About one second of idling and sleeping lets the claim request finish and its dialog
        // appear.
        repeat(50) { idle(); Thread.sleep(20) }
        val coin = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_red_packet_coin).text.toString()
        assertEquals("获得100金币", coin)
        // The backend records exactly 1 claim for this user, and the manager's local count must
        // match it.
        assertEquals(1, server.store.user("float_user")["red_packet_group_claimed"])
        assertTrue(RedPacketGroupManager.getInstance().claimedCount == 1)
    }
}
