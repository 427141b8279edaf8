/*
 * Holds the context that walk list holders work with; bind replaces it with the context passed in.
 */
package com.soldetec.business.main.view.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.main.bean.WalkModuleBean

/**
 * Base of the walk list's holders. The list calls the hooks (onAttached, onDetached, onViewRecycled,
 * unregisterListeners, setBubbleActive, onShow); each does nothing unless a holder overrides it.
 */
abstract class WalkBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    protected var mContext: Context = itemView.context

    /**
     * An override that skips super leaves mContext at its earlier value.
     */
    open fun bind(context: Context, bean: WalkModuleBean) {
        mContext = context
    }

    open fun onAttached() {}

    open fun onDetached() {}

    open fun onViewRecycled() {}

    open fun removeRedPacketObserver() {}

    open fun unregisterListeners() {}

    open fun onShow() {}

    open fun setBubbleActive(active: Boolean) {}

    open fun onReapplyStageChanged(reapplyStage: Boolean) {}
}
