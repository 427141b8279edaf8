/*
 * Adds the given pixel gap under every item, the last one included, by setting only the bottom
 * offset. RecyclerView passes the rect zeroed, so the other sides stay 0.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given pixels below each item. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
