/*
 * Opens the message screen for a user whose messages are seeded into the BackendServer store. It
 * checks that the list shows them newest first, and that a user with none gets the empty view
 * instead.
 */
package com.soldetec.business.message.view.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.soldetec.business.app.user.UserSession
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageScreenTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
    }

    /**
     * Idles the main looper and sleeps 20 ms, 50 times (about one second of real time), so results
     * loaded in the background can be posted and applied before the views are read.
     */
    private fun open(): WddMessageActivity {
        val activity = Robolectric.buildActivity(WddMessageActivity::class.java).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return activity
    }

    @Test
    fun showsTheUsersMessagesNewestFirst() {
        UserSession.login("msg_user", "t")
        // The messages are seeded after login and before the screen opens. The entry with time
        // 2000 must come first even though it is stored second.
        server.store.user("msg_user")["messages"] = arrayListOf(
            mapOf("title" to "old", "content" to "a", "time" to 1000L),
            mapOf("title" to "new", "content" to "b", "time" to 2000L))
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rv_message)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        // Measures and lays out the list at 1080 by 1800 so that RecyclerView creates its rows;
        // without a layout pass, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1800)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("new", first.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun showsTheEmptyState() {
        // This user has no messages in the store, so the empty view must show and the list must be
        // gone.
        UserSession.login("msg_nobody", "t")
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_no_message).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_message).visibility)
    }
}
