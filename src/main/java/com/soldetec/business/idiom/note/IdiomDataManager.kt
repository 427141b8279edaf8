/*
 * Serves the idiom pages from two sources: the local idiom list in IdiomDatabase and the user's
 * notebook fetched from the backend. Every path first waits for the database through
 * IdiomDatabase.open, so callbacks come after the list is read or has failed; a failed read just
 * leaves the list empty. Detail lookups join a local entry with the fetched notebook. Notebook
 * changes are posted to the backend, and a removal is also sent through EventCenter.
 */
package com.soldetec.business.idiom.note

import com.soldetec.business.ApiEndpoints
import com.soldetec.business.app.event.EventCenter
import com.soldetec.business.idiom.database.IdiomDatabase
import com.soldetec.business.idiom.note.bean.IdiomDetail
import com.soldetec.business.idiom.note.bean.IdiomItem
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.network.HttpRequest
import org.json.JSONObject

/**
 * The idiom data: the list and search come from [IdiomDatabase]; the user's notebook (which idioms were
 * added, and when) is kept by the backend. Serves both the list page (searchIdiom / onIdiomAction /
 * NoteCallback.onResult) and the notebook page (loadNote / updateNote / NoteCallback.onNoteLoaded).
 */
class IdiomDataManager {
    interface OnDataLoadedListener {
        fun onDataLoaded(data: Pair<ArrayList<IdiomItem>, HashMap<String, Int>>)
    }

    interface NoteCallback {
        fun onResult(result: IdiomDetail?) {}
        fun onNoteLoaded(detail: IdiomDetail?) {}
    }

    interface NotesMapCallback {
        fun onNotesMapReceived(resultMap: HashMap<String, ArrayList<IdiomDetail>>)
    }

    companion object {
        const val ACTION_ADD = "add"
        const val ACTION_REMOVE = "remove"
        /** AccountEvent type sent with the idiom when it leaves the notebook. */
        const val EVENT_NOTE_REMOVED = 40
        /**
         * Response keys of the notebook's groups, read in this order; each also becomes a key of
         * the map given to NotesMapCallback.
         */
        val CATEGORIES = arrayOf("notebook_new", "notebook_week", "notebook_month")
    }

    fun setOnDatabaseReadyListener(listener: IdiomDatabase.OnDatabaseReadyListener) {
        IdiomDatabase.open(listener)
    }

    /** Sends the grid data: the idioms ordered by index letter and each letter's first position. */
    fun setOnDataLoadedListener(listener: OnDataLoadedListener) {
        IdiomDatabase.open(object : IdiomDatabase.OnDatabaseReadyListener {
            override fun onDatabaseReady(isSuccess: Boolean) {
                // Sorting by index letter is stable, so idioms under the same letter keep their
                // file order.
                val items = ArrayList(IdiomDatabase.entries().map { IdiomItem(it.idiom, it.pinyin, it.index) }
                    .sortedBy { it.index })
                val indexes = HashMap<String, Int>()
                // Records where each letter first appears. For sorted items A, A, B the map is A→0
                // and B→2, which the grid uses to jump to a letter.
                items.forEachIndexed { i, item -> if (!indexes.containsKey(item.index)) indexes[item.index] = i }
                listener.onDataLoaded(Pair(items, indexes))
            }
        })
    }

    /**
     * Plain substring match over the idiom text, in file order. An empty keyword matches every
     * idiom, and no match gives an empty list, never null.
     */
    fun filterIdioms(keyword: String): ArrayList<IdiomItem>? {
        return ArrayList(IdiomDatabase.entries().filter { it.idiom.contains(keyword) }
            .map { IdiomItem(it.idiom, it.pinyin, it.index) })
    }

    fun searchIdiom(idiom: String, callback: NoteCallback) {
        loadDetail(idiom) { callback.onResult(it) }
    }

    fun loadNote(idiom: String, callback: NoteCallback) {
        loadDetail(idiom) { callback.onNoteLoaded(it) }
    }

    fun onIdiomAction(idiom: String, action: String) {
        updateNote(idiom, action)
    }

    /** Adds the idiom to the notebook or removes it ([ACTION_ADD] / [ACTION_REMOVE]). */
    fun updateNote(idiom: String, action: String) {
        HttpRequest.post(ApiEndpoints.IDIOM_NOTE_UPDATE_URL, hashMapOf("idiom" to idiom, "action" to action), object : HttpCallback {
            override fun onSuccess(response: String) {
                // Only a removal the backend accepted with code "0" is sent as an event, with the
                // idiom as payload. Additions send no event.
                if ("0" == JSONObject(response).optString("code") && ACTION_REMOVE == action) {
                    EventCenter.getInstance().sendEvent(EVENT_NOTE_REMOVED, idiom)
                }
            }
        })
    }

    /** The notebook by category; an unreachable backend gives an empty map. */
    fun loadNotesMap(callback: NotesMapCallback) {
        loadNotes { notes -> callback.onNotesMapReceived(notes ?: HashMap()) }
    }

    /** The idiom's detail with its notebook state; null when it is unknown or the notebook cannot be read. */
    private fun loadDetail(idiom: String, done: (IdiomDetail?) -> Unit) {
        IdiomDatabase.open(object : IdiomDatabase.OnDatabaseReadyListener {
            override fun onDatabaseReady(isSuccess: Boolean) {
                // An idiom not in the list ends here with null and no network call. This includes
                // every idiom when the database failed to load.
                val entry = IdiomDatabase.find(idiom)
                if (entry == null) {
                    done(null)
                    return
                }
                loadNotes { notes ->
                    if (notes == null) {
                        done(null)
                    } else {
                        // The idiom is searched for across all notebook groups. The first match
                        // supplies the added time; with no match the detail is marked not
                        // collected, with time 0.
                        val noted = notes.values.flatten().firstOrNull { it.idiom() == idiom }
                        done(IdiomDetail(entry.idiom, entry.pinyin, entry.explanation, noted != null, noted?.time ?: 0L))
                    }
                }
            }
        })
    }

    private fun loadNotes(done: (HashMap<String, ArrayList<IdiomDetail>>?) -> Unit) {
        IdiomDatabase.open(object : IdiomDatabase.OnDatabaseReadyListener {
            override fun onDatabaseReady(isSuccess: Boolean) {
                // Runs only after the database is ready, because each returned note is resolved
                // against the local list for its reading and meaning.
                HttpRequest.request(ApiEndpoints.IDIOM_NOTES_URL, null, object : HttpCallback {
                    override fun onSuccess(response: String) {
                        val data = try {
                            // A reply that is not JSON, has a code other than "0", or has no data
                            // object counts as a failure and gives null.
                            JSONObject(response).takeIf { "0" == it.optString("code") }?.optJSONObject("data")
                        } catch (e: Exception) {
                            null
                        }
                        if (data == null) {
                            done(null)
                            return
                        }
                        val map = HashMap<String, ArrayList<IdiomDetail>>()
                        for (category in CATEGORIES) {
                            val list = ArrayList<IdiomDetail>()
                            val array = data.optJSONArray(category)
                            // A missing category array gives an empty list for that key, so after
                            // a good reply the map always holds all three categories.
                            for (i in 0 until (array?.length() ?: 0)) {
                                val note = array!!.optJSONObject(i) ?: continue
                                // Notes naming an idiom that is not in the local list are skipped.
                                // Every kept note is marked collected, with its server time.
                                val entry = IdiomDatabase.find(note.optString("idiom")) ?: continue
                                list.add(IdiomDetail(entry.idiom, entry.pinyin, entry.explanation, true, note.optLong("time")))
                            }
                            map[category] = list
                        }
                        done(map)
                    }

                    override fun onFailure(info: String) {
                        done(null)
                    }
                })
            }
        })
    }
}
