/*
 * Example with spanCount 3 and 7 items: positions 0 to 2 form row 0 with no top space, 3 to 5 form
 * row 1, and 6 is row 2, the last, so it gets top space but no bottom space. A view that has no
 * adapter position yet gets no offsets.
 */
package com.soldetec.business.cash.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Grid spacing: every row but the first gets [top] above it, every row but the last [bottom] below. */
class RechargeItemDecoration(private val spanCount: Int, private val top: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val row = position / spanCount
        val lastRow = (count - 1) / spanCount
        outRect.top = if (row > 0) top else 0
        outRect.bottom = if (row < lastRow) bottom else 0
    }
}
