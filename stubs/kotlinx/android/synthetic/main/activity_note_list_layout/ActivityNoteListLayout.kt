// Stand-in for the Kotlin Android Extensions' generated views of layout activity_note_list_layout (WddNoteListActivity).
package kotlinx.android.synthetic.main.activity_note_list_layout

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.wanduoduo.R

/**
 * Each access repeats findViewById, while the plugin's Activity accessors cache found views.
 */
val Activity.tv_all_notes: TextView get() = findViewById(R.id.tv_all_notes)
val Activity.tv_seven_day: TextView get() = findViewById(R.id.tv_seven_day)
val Activity.tv_seven_day_ago: TextView get() = findViewById(R.id.tv_seven_day_ago)
val Activity.tv_mouth_ago: TextView get() = findViewById(R.id.tv_mouth_ago)
val Activity.rv_note_list: RecyclerView get() = findViewById(R.id.rv_note_list)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.tv_no_data_hint: View get() = findViewById(R.id.tv_no_data_hint)
