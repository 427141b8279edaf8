/*
 * Lists notebook entries with the idiom and its meaning. A tap calls SearchListener.searchIdiom
 * with the source "note_list". release() drops the listener and the items without notifying the
 * RecyclerView, so taps on rows still bound do nothing afterwards.
 */
package com.soldetec.business.idiom.note.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.library.search.listener.SearchListener
import com.soldetec.business.idiom.note.bean.IdiomDetail
import com.soldetec.wanduoduo.R

/** The notebook's idioms; a tap asks for the idiom's detail. */
class NoteListAdapter(private val context: Context) : RecyclerView.Adapter<NoteListAdapter.Holder>() {
    private val notes = ArrayList<IdiomDetail>()
    private var searchListener: SearchListener? = null

    fun setSearchListener(listener: SearchListener) {
        searchListener = listener
    }

    fun setData(data: ArrayList<IdiomDetail>) {
        notes.clear()
        notes.addAll(data)
        // The whole list is redrawn on every setData; no per-item change is computed.
        notifyDataSetChanged()
    }

    fun release() {
        searchListener = null
        notes.clear()
    }

    override fun getItemCount(): Int = notes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_note, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val note = notes[position]
        holder.idiom.text = note.idiom()
        holder.meaning.text = note.explanation
        // The click handler is rebound on each bind, so a recycled row always reports the idiom it
        // now shows.
        holder.itemView.setOnClickListener { searchListener?.searchIdiom(note.idiom(), "note_list") }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val idiom: TextView = view.findViewById(R.id.tv_idiom)
        val meaning: TextView = view.findViewById(R.id.tv_explanation)
    }
}
