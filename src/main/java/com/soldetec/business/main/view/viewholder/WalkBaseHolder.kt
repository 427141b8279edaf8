package com.soldetec.business.main.view.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.main.bean.WalkModuleBean

/**
 * Base of the walk list's holders. The list calls the first set of hooks (onAttached, onDetached,
 * onViewRecycled, unregisterListeners, setBubbleActive, onShow); by default each hands on to the
 * shorter name (onAttach, onDetach, onRecycle, onUnbind), so a holder may override either.
 */
abstract class WalkBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    protected var mContext: Context = itemView.context

    open fun bind(context: Context, bean: WalkModuleBean) {
        mContext = context
    }

    open fun onAttached() = onAttach()

    open fun onAttach() {}

    open fun onDetached() = onDetach()

    open fun onDetach() {}

    open fun onViewRecycled() = onRecycle()

    open fun onRecycle() {}

    open fun removeRedPacketObserver() {}

    open fun unregisterListeners() = onUnbind()

    open fun onUnbind() {}

    open fun onShow() {}

    open fun setBubbleActive(active: Boolean) {}

    open fun onReapplyStageChanged(reapplyStage: Boolean) {}
}
