/*
 * Hosts the walk modules, three by default, in a vertical RecyclerView fed by WalkModuleAdapter.
 * The host screen drives it: onShow loads step data with the logged-in token, fetches the cash
 * task and recharge items, and wakes every holder. onVisible, onHidden and onHide only switch the
 * holders' bubbles on or off. Holders drop their listeners when the pager leaves the window.
 */
package com.soldetec.business.walk.view

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.business.cash.RechargeManager
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.AppEvent
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.walk.manager.StepManager
import com.soldetec.business.walk.view.adapter.WalkModuleAdapter
import kotlinx.coroutines.launch

/**
 * The home walk list (step card, cash entries, hot activities). Showing the page loads the step
 * data, which reaches the cards through StepManager's listeners, and the cash task and options.
 */
open class WalkPager(
    val activity: BaseActivity,
    modules: List<WalkModuleBean> = listOf(
        WalkModuleBean(WalkModuleBean.TYPE_STEP),
        WalkModuleBean(WalkModuleBean.TYPE_ACT_ENTRY),
        WalkModuleBean(WalkModuleBean.TYPE_HOT_ACT_LIST)
    )
) : FrameLayout(activity) {

    val recyclerView = RecyclerView(activity)
    val adapter = WalkModuleAdapter(activity, modules)

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onShow() {
        loadStepData()
        // The cash task and the withdraw options that the cards and the recharge sheet show.
        HomeVideoCashTaskManager.instance.fetchTaskInfo()
        // A coroutine in RechargeManager's scope for this activity fetches the recharge items.
        RechargeManager.scopeOf(activity).launch { RechargeManager.getRechargeItem() }
        // Only holders the adapter tracks get these calls; each is shown first, then has its
        // bubbles switched on.
        adapter.holders.forEach {
            it.onShow()
            it.setBubbleActive(true)
        }
    }

    fun onVisible(visible: Boolean) {
        // onVisible(true) and onHidden(false) have the same effect, so either host callback turns
        // the bubbles back on.
        adapter.holders.forEach { it.setBubbleActive(visible) }
    }

    fun onHidden(hidden: Boolean) {
        adapter.holders.forEach { it.setBubbleActive(!hidden) }
    }

    fun onHide() {
        adapter.holders.forEach { it.setBubbleActive(false) }
    }

    /** A login or logout (event 2 or 5) redraws the cards and reloads the step data. */
    fun onEvent(event: AppEvent?) {
        when (event?.getType()) {
            2, 5 -> {
                // Redraws every card, then reloads step data with whatever token UserSession holds
                // after the change.
                adapter.notifyDataSetChanged()
                loadStepData()
            }
        }
    }

    private fun loadStepData() {
        StepManager.getInstance().loadStepData(activity, UserSession.getLoginToken())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each holder unregisters its listeners once the pager is detached; a pager attached again
        // gets no matching re-registration here.
        adapter.holders.forEach { it.unregisterListeners() }
    }
}
