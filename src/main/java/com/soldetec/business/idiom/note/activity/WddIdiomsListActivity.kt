/*
 * Shows a three-column grid of idioms with a side index strip, plus a search overlay that filters
 * idioms as the user types. On create it builds an IdiomDataManager and waits for its
 * database-ready callback, and only on success does it set up the list and the search box, so
 * neither adapter exists before that. Loaded data goes to the list adapter and makes the index
 * strip visible, while typed keywords go through the data manager into a second grid. Suggestion
 * clicks from both adapters share one listener, which fetches the idiom's detail and opens a
 * dialog whose actions go back to the data manager.
 */
package com.soldetec.business.idiom.note.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.suggest.core.listener.OnSuggestClickListener
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.common.util.ToastUtil as ToastUtils
import com.soldetec.business.idiom.database.IdiomDatabase
import com.soldetec.business.idiom.note.IdiomDataManager
import com.soldetec.business.idiom.note.IdiomDetailDialog
import com.soldetec.business.idiom.note.adapter.IdiomListAdapter
import com.soldetec.business.idiom.note.adapter.SearchResultAdapter
import com.soldetec.business.idiom.note.bean.IdiomDetail
import com.soldetec.business.idiom.note.bean.IdiomItem
import com.soldetec.business.idiom.note.view.MoveSlideView
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.lib.common.util.StringUtils
import com.soldetec.wanduoduo.R

/**
 * @describe 成语列表页
 */
class WddIdiomsListActivity : BaseActivity() {

    /**
     * Created in onCreate and null until then, so every use goes through a safe call.
     */
    private var dataManager: IdiomDataManager? = null
    private var idiomAdapter: IdiomListAdapter? = null
    /**
     * Stays null until setupSearch runs after a successful database-ready callback, so the safe
     * calls here and in the text watcher do nothing before that.
     */
    private var searchAdapter: SearchResultAdapter?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idioms_layout)

        // Hides the soft keyboard before finishing so it does not stay on screen after the
        // activity closes.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
           hideKeyboard()
           finish()
        }

        findViewById<TextView>(R.id.tv_goto_note_list).setOnClickListener {
            val i = Intent(this, WddNoteListActivity::class.java)
            startActivity(i)
        }

        dataManager = IdiomDataManager()
        // When isSuccess is false, neither the list nor the search is set up, and the screen keeps
        // its layout defaults.
        dataManager?.setOnDatabaseReadyListener(object : IdiomDatabase.OnDatabaseReadyListener{
            override fun onDatabaseReady(isSuccess: Boolean) {
                if (isSuccess) {
                    setupIdiomList()
                    setupSearch()
                }
            }
        })
    }

    /**
     * Any exception from the service lookup or the hide call is printed and swallowed, so the back
     * button still finishes the activity.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search_input).getWindowToken(), 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun  setupIdiomList () {
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_idioms).layoutManager = gridLayoutManager

        // The adapter gets the layout manager and the RecyclerView itself, as well as being set as
        // that view's adapter.
        idiomAdapter = IdiomListAdapter(this, gridLayoutManager, findViewById<RecyclerView>(R.id.rv_idioms))
        findViewById<RecyclerView>(R.id.rv_idioms).adapter = idiomAdapter

        updateSearchHint()
        // The index strip stays hidden until data with at least one item arrives.
        findViewById<MoveSlideView>(R.id.move_slide_view).visibility = View.GONE

        dataManager?.setOnDataLoadedListener(object : IdiomDataManager.OnDataLoadedListener {
            override fun onDataLoaded( data: Pair<ArrayList<IdiomItem>, HashMap<String, Int> > ) {
                // Loading is dismissed whether the list is empty or not.
                dismissLoading()
                // With no items, both the search container and the grid are hidden, so the search
                // overlay cannot be opened from the container.
                if (data.first.size > 0) {
                    findViewById<MoveSlideView>(R.id.move_slide_view).visibility = View.VISIBLE
                    idiomAdapter?.setData(data)
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_search_container).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_idioms).visibility = View.GONE
                }
            }
        })

        // Touches on the strip go to the adapter, and the adapter sends the selected index text
        // back through OnTextSelectListener, which keeps the two in step; the link is cleared in
        // onDestroy.
        findViewById<MoveSlideView>(R.id.move_slide_view).setTouchIndexListener(idiomAdapter)
        idiomAdapter?.setOnTextSelectListener(object : IdiomListAdapter.OnTextSelectListener {
            override fun onTextSelect(index: String) {
                findViewById<MoveSlideView>(R.id.move_slide_view).setSelectText(index)
            }
        })

        // This is the same listener instance the search adapter gets, so both grids open the
        // detail dialog the same way.
        idiomAdapter?.setSuggestListener(searchListener)
    }

    private fun setupSearch() {
        findViewById<EditText>(R.id.et_search_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Results are cleared first on every change, so results from an earlier keyword
                // never stay on screen.
                searchAdapter?.setData(ArrayList<IdiomItem>())
                if (s?.toString() == null) {
                    return
                }

                val keyword = s.toString()
                if (StringUtils.isEmpty(keyword)) {
                    searchAdapter?.setData(ArrayList<IdiomItem>())
                    return
                }
                // An apostrophe is rejected with a toast. The setText("") call fires this watcher
                // again with an empty keyword, and that pass takes the empty branch above and
                // clears the results.
                if (keyword.contains("'")) {
                    ToastUtils.show("包含有非法字符，请重试")
                    findViewById<EditText>(R.id.et_search_input).setText("")
                    searchAdapter?.setData(ArrayList<IdiomItem>())
                    return
                }
                
                // If dataManager is null or filterIdioms returns null, an empty list is shown.
                var result:ArrayList<IdiomItem>? = null
                dataManager?.let { 
                    result = it.filterIdioms(keyword)
                }
                searchAdapter?.setData(result ?: ArrayList<IdiomItem>())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // 过滤出来的成语列表
        val gridLayoutManager = GridLayoutManager(this, 3)
        // The search results use their own three-column grid, separate from the main list.
        findViewById<RecyclerView>(R.id.rv_search_idioms).layoutManager = gridLayoutManager

        searchAdapter = SearchResultAdapter(this)
        searchAdapter?.setSuggestListener(searchListener)
        findViewById<RecyclerView>(R.id.rv_search_idioms).adapter = searchAdapter

        // Tapping either the input or its container opens the overlay.
        findViewById<EditText>(R.id.et_search_input).setOnClickListener {
            showSearch()
        }
        findViewById<ConstraintLayout>(R.id.cl_search_container).setOnClickListener {
            showSearch()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            hideSearch()
        }

        updateSearchHint()
    }

    /**
     * Undoes showSearch: hides the results, backdrop and cancel button, brings back the index
     * strip and moves focus to the main grid.
     */
    private fun hideSearch () {
        findViewById<RecyclerView>(R.id.rv_search_idioms).visibility = View.GONE
        findViewById<View>(R.id.search_bg).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_idioms).requestFocus()
        findViewById<MoveSlideView>(R.id.move_slide_view).visibility = View.VISIBLE

        // TYPE_NULL stops the field from taking typed text while the overlay is closed. Clearing
        // the text fires the watcher with an empty keyword, which empties the results.
        findViewById<EditText>(R.id.et_search_input).inputType = EditorInfo.TYPE_NULL
        findViewById<EditText>(R.id.et_search_input).setText(null)

        // Restores the hint that showSearch blanked.
        updateSearchHint()

        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search_input).getWindowToken(), 0)
    }

    private fun updateSearchHint() {
        val spannableString = SpannableString(ResourceUtils.getString(R.string.idioms_search_hint))
        // The true flag makes 14 a dip value, so the hint is 14dp across its full length whatever
        // the field's own text size is.
        val sizeSpan = AbsoluteSizeSpan(14, true)
        spannableString.setSpan(sizeSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.et_search_input).hint = spannableString
    }

    private fun showSearch() {
        findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_search_idioms).visibility = View.VISIBLE
        findViewById<View>(R.id.search_bg).visibility = View.VISIBLE
        // The backdrop takes every touch, so the grid and index strip under it cannot be touched
        // while searching.
        findViewById<View>(R.id.search_bg).setOnTouchListener(ConsumeTouchListener)
        findViewById<EditText>(R.id.et_search_input).setFocusable(true)
        findViewById<MoveSlideView>(R.id.move_slide_view).visibility = View.GONE

        // Restores the text input type that hideSearch set to TYPE_NULL. This must happen before
        // focusing and showing the keyboard.
        findViewById<EditText>(R.id.et_search_input).inputType = EditorInfo.TYPE_CLASS_TEXT
        findViewById<EditText>(R.id.et_search_input).requestFocus()

        // The hint is empty while searching and is put back by updateSearchHint.
        findViewById<EditText>(R.id.et_search_input).hint = ""

        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewById<EditText>(R.id.et_search_input), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 显示搜索弹框
     */
    private inner class SearchSuggestListener: OnSuggestClickListener {
        /**
         * platformFrom is passed unchanged to the dialog as its source.
         */
        override fun onSuggestClick(text: String, platformFrom: String) {
            // Loading shows until the callback clears it. A null detail is reported to the user
            // as a network error.
            setLoading(true)
            dataManager?.searchIdiom(text, object : IdiomDataManager.NoteCallback{
                override fun onResult(result: IdiomDetail?) {
                    dismissLoading() 
                    if (result != null) {
                        showIdiomDetail(result, platformFrom)
                    } else {
                        ToastUtils.show(R.string.bad_net_work)
                    }
                }
            })
        }
    }
    /**
     * A single instance, created when the activity is constructed and so before onCreate, is
     * shared by both adapters.
     */
    private val searchListener = SearchSuggestListener()

    /**
     * @param from 来源
     */
    private fun showIdiomDetail(item: IdiomDetail, from: String) {
        // While isBusy() is true, no dialog opens and the fetched detail is dropped.
        if (isBusy()) {
            return
        }

        val idiomDetailDialog = IdiomDetailDialog(this, item, from)
        idiomDetailDialog.setListener(object : IdiomDetailDialog.DialogListener {
            override fun onAction(idiom: String, action: String) {
                // Each dialog action is passed to the data manager with the idiom text unchanged.
                dataManager?.onIdiomAction(idiom, action)
            }
        }).show()
    }

    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // Returning true consumes every event, which is what blocks touches behind the search
            // backdrop.
            return true
        }
    }

    override fun onDestroy() {
        // Detaches the adapter from the index strip before the activity is torn down, so the view
        // no longer holds a reference to it.
        findViewById<MoveSlideView>(R.id.move_slide_view).setTouchIndexListener(null)
        super.onDestroy()
    }

    //使用全屏样式
    override fun isFullScreenEnabled(): Boolean {
        return true
    }
}
