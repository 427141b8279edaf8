/*
 * Drives the idiom grid and keeps it in step with the letter slider. setData takes the sorted
 * items along with each letter's first position. A slider touch maps the letter to a position and
 * scrolls there. Both that and scrolling call reportIndex, which notifies the listener only when
 * the letter at the top of the grid changes. Taps are passed on with the source "idiom_list".
 */
package com.soldetec.business.idiom.note.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.idiom.note.bean.IdiomItem
import com.soldetec.business.idiom.note.view.MoveSlideView
import com.soldetec.wanduoduo.R
import com.suggest.core.listener.OnSuggestClickListener

/**
 * The idiom grid. A letter touched on the index slider scrolls to the first idiom under it (or the nearest
 * letter before it); scrolling reports the letter of the first visible idiom. A tap asks for its detail.
 */
class IdiomListAdapter(
    private val context: Context,
    private val layoutManager: GridLayoutManager,
    recyclerView: RecyclerView
) : RecyclerView.Adapter<IdiomListAdapter.Holder>(), MoveSlideView.OnTouchIndexListener {

    interface OnTextSelectListener {
        fun onTextSelect(index: String)
    }

    private val items = ArrayList<IdiomItem>()
    private val indexes = HashMap<String, Int>()
    private var textSelectListener: OnTextSelectListener? = null
    private var suggestListener: OnSuggestClickListener? = null
    /**
     * The last letter reported, so repeated scroll events under the same letter send nothing.
     */
    private var lastIndex = ""

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // On an empty grid, findFirstVisibleItemPosition returns NO_POSITION (-1);
                // reportIndex then finds no item and does nothing.
                reportIndex(layoutManager.findFirstVisibleItemPosition())
            }
        })
    }

    fun setData(data: Pair<ArrayList<IdiomItem>, HashMap<String, Int>>) {
        items.clear()
        items.addAll(data.first)
        indexes.clear()
        indexes.putAll(data.second)
        notifyDataSetChanged()
        // Reports the first item's letter, so the slider is marked before any scroll.
        reportIndex(0)
    }

    fun setOnTextSelectListener(listener: OnTextSelectListener) {
        textSelectListener = listener
    }

    fun setSuggestListener(listener: OnSuggestClickListener) {
        suggestListener = listener
    }

    override fun onTouchIndex(index: String) {
        // Picks the nearest letter at or before the touched one, falling back to the smallest
        // letter. With letters C and F, touching D picks C and touching A also picks C. With no
        // letters, nothing happens.
        val letter = indexes.keys.filter { it <= index }.maxOrNull() ?: indexes.keys.minOrNull() ?: return
        layoutManager.scrollToPositionWithOffset(indexes[letter] ?: return, 0)
        reportIndex(indexes[letter]!!)
    }

    private fun reportIndex(position: Int) {
        val index = items.getOrNull(position)?.index ?: return
        if (index != lastIndex) {
            lastIndex = index
            textSelectListener?.onTextSelect(index)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_idiom, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.idiom
        holder.itemView.setOnClickListener { suggestListener?.onSuggestClick(item.idiom, "idiom_list") }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_idiom)
    }
}
