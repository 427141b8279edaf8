/*
 * Builds the home walk list from a fixed module list. Each module's type becomes its view type, so
 * RecyclerView creates and pools holders per type, and every holder it creates is also kept in
 * holders. Binding passes the activity and the module to the holder. Attach, detach and recycle
 * events are forwarded so holders can start and stop their own work.
 */
package com.soldetec.business.walk.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.main.view.viewholder.WalkBaseHolder
import com.soldetec.business.walk.view.holder.StoreWalkStepHolder
import com.soldetec.business.walk.view.holder.WalkActEntryHolder
import com.soldetec.business.walk.view.holder.WalkHotActListEntryHolder
import com.soldetec.business.walk.view.holder.WalkStepHolder

/** The home walk list: one holder per module, chosen by the module's type. */
class WalkModuleAdapter(
    private val activity: BaseActivity,
    private val modules: List<WalkModuleBean>
) : RecyclerView.Adapter<WalkBaseHolder>() {

    /** Every holder made so far, so the pager can pass its lifecycle on. */
    val holders = mutableListOf<WalkBaseHolder>()

    override fun getItemCount() = modules.size

    override fun getItemViewType(position: Int) = modules[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalkBaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than the three named ones gets a WalkStepHolder. WalkPagerLite's single
        // store-step module yields exactly one StoreWalkStepHolder.
        val holder = when (viewType) {
            WalkModuleBean.TYPE_STORE_STEP -> StoreWalkStepHolder.create(inflater, parent)
            WalkModuleBean.TYPE_ACT_ENTRY -> WalkActEntryHolder.create(inflater, parent)
            WalkModuleBean.TYPE_HOT_ACT_LIST -> WalkHotActListEntryHolder.create(inflater, parent)
            else -> WalkStepHolder.create(inflater, parent)
        }
        holders.add(holder)
        return holder
    }

    override fun onBindViewHolder(holder: WalkBaseHolder, position: Int) {
        holder.bind(activity, modules[position])
    }

    override fun onViewAttachedToWindow(holder: WalkBaseHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: WalkBaseHolder) {
        holder.onDetached()
    }

    override fun onViewRecycled(holder: WalkBaseHolder) {
        // The red-packet observer is removed before the holder's own recycle hook runs, so a
        // recycled holder stops reacting before it is bound to another module.
        holder.removeRedPacketObserver()
        holder.onViewRecycled()
    }
}
