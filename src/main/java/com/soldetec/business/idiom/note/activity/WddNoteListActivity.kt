/*
 * Shows the user's saved idiom notes in a list, with four tabs that filter them by category.
 * initData loads the notes once through IdiomDataManager into notesMap, and each tab click picks a
 * key that getCurrentNotes turns into the adapter's data. A search from the adapter loads one
 * idiom and opens a detail dialog, which passes note actions back to the manager. Removal events
 * from EventCenter reach update, which prunes notesMap and refreshes the list. The observer is
 * added in initData and deleted in onDestroy.
 */
package com.soldetec.business.idiom.note.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.library.search.listener.SearchListener
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AccountEvent
import com.soldetec.business.app.event.EventCenter
import com.soldetec.business.common.util.ToastUtil as ToastUtils
import com.soldetec.business.idiom.note.IdiomDataManager
import com.soldetec.business.idiom.note.IdiomDetailDialog
import com.soldetec.business.idiom.note.adapter.NoteListAdapter
import com.soldetec.business.idiom.note.bean.IdiomDetail
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.wanduoduo.R
import kotlinx.android.synthetic.main.activity_note_list_layout.*
import java.util.Observable
import java.util.Observer

class WddNoteListActivity : BaseActivity(), View.OnClickListener, Observer {
    private var noteManager: IdiomDataManager? = null
    /**
     * Filled only from the manager's result map and read under the keys "notebook_new",
     * "notebook_week" and "notebook_month"; "note_all" is not a key but the union of those three.
     */
    private val notesMap = HashMap<String, ArrayList<IdiomDetail>>()
    /**
     * Holds either "note_all" or one of the three map keys; getCurrentNotes and updateTabs both
     * branch on this value.
     */
    private var currentTab = "note_all"
    private val adapter = NoteListAdapter(this)

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list_layout)
        initView()
        initData()
    }

    private fun initView() {
        tv_all_notes.setOnClickListener(this)
        tv_seven_day.setOnClickListener(this)
        tv_seven_day_ago.setOnClickListener(this)
        tv_mouth_ago.setOnClickListener(this)
        adapter.setSearchListener(object : SearchListener {
            override fun searchIdiom(idioms: String, from: String) {
                // The loading view is hidden in the callback whatever the result, and a null
                // detail is reported with the bad-network toast.
                showLoading(false)
                noteManager?.loadNote(idioms, object : IdiomDataManager.NoteCallback {
                    override fun onNoteLoaded(detail: IdiomDetail?) {
                        hideLoading()
                        if (detail != null) {
                            showDetailDialog(detail, from)
                        } else {
                            ToastUtils.show(R.string.bad_net_work)
                        }
                    }
                })
            }
        })
        rv_note_list.adapter = adapter
        rv_note_list.layoutManager = LinearLayoutManager(this)
        iv_back.setOnClickListener {
            finish()
        }
    }

    private fun showDetailDialog(detail: IdiomDetail, tag: String) {
        // Only one detail dialog is shown at a time; a result that arrives while one is open is
        // dropped.
        if (isDialogShowing()) return
        val dialog = IdiomDetailDialog(this, detail, tag)
        dialog.setListener(object : IdiomDetailDialog.DialogListener {
            override fun onNoteAction(idiom: String, action: String) {
                // The action is only forwarded here; this screen changes its list only when an
                // EVENT_NOTE_REMOVED event reaches update.
                noteManager?.updateNote(idiom, action)
            }
        }).show()
    }

    private fun initData() {
        noteManager = IdiomDataManager()
        showLoading(false)
        noteManager?.loadNotesMap(object : IdiomDataManager.NotesMapCallback {
            override fun onNotesMapReceived(resultMap: HashMap<String, ArrayList<IdiomDetail>>) {
                // If a dialog is open when the map arrives, the whole result is discarded and
                // hideLoading is not reached.
                if (isDialogShowing()) return
                hideLoading()
                notesMap.clear()
                notesMap.putAll(resultMap)
                // Resets the selection to the all-notes list without calling updateTabs, so the
                // tab styling is left as it was.
                currentTab = "note_all"
                val idiomDetails = getCurrentNotes()
                tv_no_data_hint.visibility = if (idiomDetails.isEmpty()) View.VISIBLE else View.GONE
                adapter.setData(idiomDetails)
            }
        })
        // Paired with deleteObserver in onDestroy so the event center stops calling update on a
        // destroyed activity.
        EventCenter.getInstance().addObserver(this)
    }

    /**
     * Builds a new list in the order new, week, month, and skips any category the map lacks; with
     * no categories it returns an empty list.
     */
    private fun getAllNotes(): ArrayList<IdiomDetail> {
        val allNotes = ArrayList<IdiomDetail>()
        notesMap["notebook_new"]?.let {
            allNotes.addAll(it)
        }
        notesMap["notebook_week"]?.let {
            allNotes.addAll(it)
        }
        notesMap["notebook_month"]?.let {
            allNotes.addAll(it)
        }
        return allNotes
    }

    override fun onDestroy() {
        hideLoading()
        EventCenter.getInstance().deleteObserver(this)
        adapter.release()
        notesMap.clear()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id leaves currentTab unchanged, but the tabs and list are
        // still refreshed.
        when (v?.id) {
            R.id.tv_all_notes -> currentTab = "note_all"
            R.id.tv_seven_day -> currentTab = "notebook_new"
            R.id.tv_seven_day_ago -> currentTab = "notebook_week"
            R.id.tv_mouth_ago -> currentTab = "notebook_month"
        }
        updateTabs()
        val idioms = getCurrentNotes()
        if (idioms.isEmpty()) {
            tv_no_data_hint.visibility = View.VISIBLE
        } else {
            tv_no_data_hint.visibility = View.GONE
        }
        adapter.setData(idioms)
    }

    private fun updateTabs() {
        deselectTab(tv_all_notes)
        deselectTab(tv_seven_day)
        deselectTab(tv_seven_day_ago)
        deselectTab(tv_mouth_ago)
        when (currentTab) {
            "notebook_new" -> selectTab(tv_seven_day)
            "notebook_week" -> selectTab(tv_seven_day_ago)
            "notebook_month" -> selectTab(tv_mouth_ago)
            "note_all" -> selectTab(tv_all_notes)
        }
    }

    private fun selectTab(v : TextView) {
        v.setTextColor(ResourceUtils.getColor(R.color.tab_select_text_color))
        v.setBackgroundResource(R.drawable.note_tab_selected)
    }

    private fun deselectTab(v : TextView) {
        v.setTextColor(ResourceUtils.getColor(R.color.tab_normal_text_color))
        v.setBackgroundResource(R.drawable.note_tab_normal)
    }

    private fun getCurrentNotes(): ArrayList<IdiomDetail> {
        // For a single category this returns the map's own list instance; for "note_all" it
        // returns a fresh combined list; a missing key gives a new empty list.
        return if (currentTab == "note_all") getAllNotes()
        else notesMap[currentTab] ?: ArrayList()
    }

    /**
     * Acts only on an AccountEvent of type EVENT_NOTE_REMOVED whose data is a String; any other
     * notification is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is AccountEvent) {
            if (arg.getType() == IdiomDataManager.EVENT_NOTE_REMOVED) {
                if (arg.getData() is String) {
                    // Drop the idiom carried by the event from every category
                    removeNoteFromCategory(arg, "notebook_new")
                    removeNoteFromCategory(arg, "notebook_week")
                    removeNoteFromCategory(arg, "notebook_month")
                    // The count covers all three categories, so the empty hint depends on the
                    // total and not on the current tab.
                    var count = 0
                    notesMap["notebook_new"]?.size?.let { count += it }
                    notesMap["notebook_week"]?.size?.let { count += it }
                    notesMap["notebook_month"]?.size?.let { count += it }
                    if (count == 0) {
                        tv_no_data_hint.visibility = View.VISIBLE
                    }
                    adapter.setData(getCurrentNotes())
                }
            }
        }
    }

    private fun removeNoteFromCategory(accountEvent: AccountEvent, category: String) {
        val noteList = notesMap[category]
        if (noteList != null && noteList.size > 0) {
            // The loop scans the whole list and keeps the last match, so only one element is
            // removed; for [A, B, A] and data A, index 2 goes and [A, B] is left.
            var findIndex = -1
            for (index in 0 until noteList.size) {
                if (noteList[index].idiom() == accountEvent.getData()) {
                    findIndex = index
                }
            }
            if (findIndex >= 0) {
                noteList.removeAt(findIndex)
            }
            // Puts the same list object back under its key; the removal above has already changed
            // it in place.
            notesMap[category] = noteList
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
