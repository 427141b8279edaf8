package com.soldetec.common.view.galleryrecyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** Lays a carousel's cards out in a row (or column); a snap helper centres one at a time. */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
