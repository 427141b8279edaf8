/*
 * Loads the idiom list from a raw text resource into memory once for the whole process. open()
 * queues listeners under a lock and starts at most one reader thread. The reader parses the file,
 * stores the result, and calls the queued listeners on the main thread. After a success, later
 * opens are answered at once; a failed read leaves the data unset, so the next open reads the file
 * again.
 */
package com.soldetec.business.idiom.database

import com.soldetec.business.AppProvider
import com.soldetec.lib.common.util.MainHandler
import com.soldetec.wanduoduo.R

/**
 * The idiom data set: res/raw/idioms.txt, one idiom a line as "index<TAB>idiom<TAB>pinyin<TAB>explanation",
 * read once on a background thread.
 */
object IdiomDatabase {
    interface OnDatabaseReadyListener {
        fun onDatabaseReady(isSuccess: Boolean)
    }

    class Entry(val index: String, val idiom: String, val pinyin: String, val explanation: String)

    @Volatile
    private var entries: List<Entry>? = null
    private val waiting = ArrayList<OnDatabaseReadyListener>()
    private var opening = false

    /** Reads the data set if not read yet; [listener] hears on the main thread whether it is usable. */
    @JvmStatic
    fun open(listener: OnDatabaseReadyListener?) {
        synchronized(this) {
            if (entries == null) {
                listener?.let { waiting.add(it) }
                // A read already in progress will also call this listener, so no second thread is
                // started.
                if (opening) return
                opening = true
                Thread { read() }.start()
                return
            }
        }
        MainHandler.get().post { listener?.onDatabaseReady(true) }
    }

    private fun read() {
        val list = try {
            // Lines with fewer than four tab-separated fields are dropped, and fields past the
            // fourth are ignored. Any read error makes the whole result null.
            AppProvider.getContext().resources.openRawResource(R.raw.idioms).bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.map { it.split('\t') }.filter { it.size >= 4 }
                    .map { Entry(it[0].trim(), it[1].trim(), it[2].trim(), it[3].trim()) }.toList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val listeners: List<OnDatabaseReadyListener>
        synchronized(this) {
            entries = list
            opening = false
            listeners = ArrayList(waiting)
            waiting.clear()
        }
        MainHandler.get().post { listeners.forEach { it.onDatabaseReady(list != null) } }
    }

    /** All idioms in file order; empty until [open] has succeeded. */
    @JvmStatic
    fun entries(): List<Entry> = entries ?: emptyList()

    @JvmStatic
    fun find(idiom: String?): Entry? = entries().firstOrNull { it.idiom == idiom }
}
