/*
 * Tests the idiom list and notebook screens against the backend user idiom_user, whose idiom_notes
 * entry is removed before each test. The list test searches, opens an idiom's dialog and adds the
 * idiom to the notebook, which the backend records under idiom_notes. The notebook test seeds two
 * timed notes, one a second old and one ten days old, then checks the age filter and removal
 * through EventCenter.
 */
package com.soldetec.business.idiom.note.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.soldetec.business.app.event.EventCenter
import com.soldetec.business.app.user.UserSession
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class IdiomScreensTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        UserSession.login("idiom_user", "t1")
        server.store.user("idiom_user").remove("idiom_notes")
    }

    /**
     * A RecyclerView that was never laid out binds no view holders; laying it out at 1080 by 1800
     * makes row 0 available to findViewHolderForAdapterPosition.
     */
    private fun RecyclerView.layout() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1800)
    }

    @Test
    fun listShowsIdiomsSearchesAndAddsToNotebook() {
        val activity = Robolectric.buildActivity(WddIdiomsListActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_idioms)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        assertEquals(28, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.move_slide_view).visibility)

        activity.findViewById<EditText>(R.id.et_search_input).setText("一心")
        val results = activity.findViewById<RecyclerView>(R.id.rv_search_idioms)
        // The search results update straight from the text change with no wait, and exactly one
        // idiom matches.
        assertEquals(1, results.adapter!!.itemCount)

        results.layout()
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The dialog's action text is filled only once the note state is known, so waiting on it
        // means the dialog is ready to tap.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_note_action)?.text?.isNotEmpty() == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("一心一意", dialog.findViewById<TextView>(R.id.tv_idiom).text.toString())
        assertEquals("加入生词本", dialog.findViewById<TextView>(R.id.tv_note_action).text.toString())
        dialog.findViewById<View>(R.id.tv_note_action).performClick()
        waitFor { server.store.user("idiom_user")["idiom_notes"].toString().contains("一心一意") }
        assertTrue(server.store.user("idiom_user")["idiom_notes"].toString().contains("一心一意"))
    }

    @Test
    fun notebookShowsNotesByAgeAndDropsRemovedOnes() {
        val now = System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        val notes = server.store.user("idiom_user").getOrPut("idiom_notes") { LinkedHashMap<String, Any>() } as MutableMap<String, Any>
        notes["画蛇添足"] = now - 1000
        // 10 * 24 * 3600 is 864000 and fits in Int; the 1000L factor makes the product a Long,
        // 864000000 ms, which is ten days.
        notes["守株待兔"] = now - 10 * 24 * 3600 * 1000L
        val activity = Robolectric.buildActivity(WddNoteListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_note_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)

        // The two notes sit on either side of the seven-day mark, so this filter leaves exactly
        // one of them.
        activity.findViewById<View>(R.id.tv_seven_day_ago).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        // Going back to all notes first means the counts below start from two.
        activity.findViewById<View>(R.id.tv_all_notes).performClick()

        // Event 40 carrying an idiom removes that note from the list at once, with no reload.
        EventCenter.getInstance().sendEvent(40, "画蛇添足")
        assertEquals(1, list.adapter!!.itemCount)
        EventCenter.getInstance().sendEvent(40, "守株待兔")
        assertEquals(0, list.adapter!!.itemCount)
        // Once the list is empty, the no-data hint is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_data_hint).visibility)
    }
}
