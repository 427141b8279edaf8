/*
 * Shows a wait dialog built in code: a horizontal row with a spinning progress bar followed by a
 * text line. setTitle(Int) is redirected to that text line, so the resource appears beside the
 * spinner and not as the window title.
 */
package com.soldetec.business.stepexchange.view

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity

/** The "exchanging..." wait dialog of the step exchange, with the title the caller sets. */
class StepExchangeDialog(activity: ComponentActivity) : Dialog(activity) {
    private val titleView = TextView(activity)

    init {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.HORIZONTAL
        root.addView(ProgressBar(activity))
        root.addView(titleView)
        setContentView(root)
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }
}
