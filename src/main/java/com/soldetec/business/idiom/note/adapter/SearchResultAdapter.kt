/*
 * Shows search matches using the idiom grid's row layout and holder, replacing the whole list on
 * each setData. A tap reports the idiom with the source "search".
 */
package com.soldetec.business.idiom.note.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.idiom.note.bean.IdiomItem
import com.soldetec.wanduoduo.R
import com.suggest.core.listener.OnSuggestClickListener

/** The idioms matching the search text; a tap asks for the idiom's detail. */
class SearchResultAdapter(private val context: Context) : RecyclerView.Adapter<IdiomListAdapter.Holder>() {
    private val items = ArrayList<IdiomItem>()
    private var suggestListener: OnSuggestClickListener? = null

    fun setData(data: ArrayList<IdiomItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setSuggestListener(listener: OnSuggestClickListener) {
        suggestListener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Reusing IdiomListAdapter.Holder ties this adapter to the tv_idiom view in item_idiom, so a
     * change to that holder or layout affects both lists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IdiomListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_idiom, parent, false))

    override fun onBindViewHolder(holder: IdiomListAdapter.Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.idiom
        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener { suggestListener?.onSuggestClick(item.idiom, "search") }
    }
}
