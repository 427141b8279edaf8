/*
 * Shows a two-column grid of four fixed activity tiles built once in init. bind clears the
 * adapter's data and reloads those tiles. A tap navigates through CommonNavigator with the tile's
 * jumpType and activeUrl, then reports a page click carrying its materialid.
 */
package com.soldetec.business.walk.view.holder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.main.view.viewholder.WalkBaseHolder
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean
import com.soldetec.business.walk.view.adapter.HomeActiveAdapter
import com.soldetec.business.walk.view.bean.ActiveItemBean
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.wanduoduo.R

class WalkHotActListEntryHolder private constructor(view: View) :
    WalkBaseHolder(view), Observer<Any?> {
    private val recyclerView: RecyclerView = view.findViewById(R.id.initRecycleView)
    private var activeItems: MutableList<ActiveItemBean> = mutableListOf()
    /**
     * The adapter is created on the first getAdapter call, which init makes when setting
     * recyclerView.adapter, so every call shares one instance.
     */
    private val adapterLazy = lazy { HomeActiveAdapter() }

    init {
        // Two columns, so the four tiles fill two rows.
        recyclerView.layoutManager = GridLayoutManager(view.context, 2)
        // The decoration overrides nothing, so it adds no offsets and draws nothing.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        recyclerView.adapter = getAdapter()
        // Tiles are added after the adapter is set, and the adapter never receives this list here,
        // so the grid stays empty until bind copies them in.
        activeItems.add(
            ActiveItemBean(
                "native_jump_home_shake",
                "红包摇一摇",
                "+100元",
                "",
                "1",
                Color.parseColor("#FFFFE9"),
                R.drawable.icon_act_item_red,
                R.drawable.bg_act_item_shake
            )
        )
        activeItems.add(
            ActiveItemBean(
                "h5_jump",
                "限时红包雨",
                "+5000",
                ApiEndpoints.redRainUrl,
                "2",
                Color.parseColor("#FFF8F5"),
                R.drawable.icon_act_item_gold,
                R.drawable.bg_act_item_red_rain
            )
        )
        activeItems.add(
            ActiveItemBean(
                "h5_jump",
                "免费拿华为\nP40 Pro",
                "价值5000元",
                ApiEndpoints.phoneAwardUrl,
                "3",
                Color.parseColor("#F3FFFF"),
                -1,
                R.drawable.bg_act_item_phone_award
            )
        )
        activeItems.add(
            ActiveItemBean(
                "native_jump_home_qa",
                "答题领红包",
                "+5000",
                "",
                "4",
                Color.parseColor("#FFFFF7"),
                R.drawable.icon_act_item_gold,
                R.drawable.bg_act_item_qa_task
            )
        )
        getAdapter().setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes activeItems directly, which holds only while the adapter data
                // matches that list in order, as bind makes it.
                val activeItemBean = activeItems[position]
                CommonNavigator.navigate(
                    mContext,
                    activeItemBean.jumpType,
                    activeItemBean.activeUrl
                )
                ActivityReporter.reportPageClick("1000008", activeItemBean.materialid)
            }
        })
    }

    private fun getAdapter(): HomeActiveAdapter {
        return adapterLazy.value
    }

    /**
     * The generic cast is unchecked: a non-null value that is not a List throws, but element types
     * are not checked here.
     */
    override fun onChanged(value: Any?) {
        onTaskListChanged(value as List<TaskCenterItemBean>?)
    }

    fun onTaskListChanged(taskList: List<TaskCenterItemBean>?) {}

    override fun bind(context: Context, bean: WalkModuleBean) {
        super.bind(context, bean)
        // Clearing first keeps repeated binds from stacking duplicate tiles; the full notify then
        // redraws the whole grid.
        getAdapter().data.clear()
        getAdapter().addData(activeItems)
        getAdapter().notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onReapplyStageChanged(reapplyStage: Boolean) {
        super.onReapplyStageChanged(reapplyStage)
    }

    override fun onViewRecycled() {
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
    }

    companion object {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?
        ): WalkHotActListEntryHolder {
            // attachToRoot is false, so viewGroup gives layout params only and the caller attaches
            // the view.
            val itemView = inflater.inflate(R.layout.walk_item_act_list_entry, viewGroup, false)
            return WalkHotActListEntryHolder(itemView)
        }
    }
}
