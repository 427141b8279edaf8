/*
 * Bottom-anchored dialog that shows the user's balance, a three-column grid of recharge items and
 * video task progress, all fed by three LiveData sources. Each time the item list is delivered,
 * updateRechargeItems keeps or picks a selection. Tapping a grid row moves the selection through
 * onItemSelected. Both paths play an SVGA animation on the action view, and a tap on that view
 * acts on the selected item according to its source. dismiss stops the animation and detaches the
 * three observers before the base class closes the dialog.
 */
package com.soldetec.business.cash.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qsmy.svgaplayer.SVGAImageView
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.app.business.cash.RechargeManager
import com.soldetec.business.cash.bean.RechargeItemBean
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.utils.DensityUtils
import com.soldetec.business.walk.bean.HomeVideoTaskInfo
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.wanduoduo.R

class RechargeDialog(mContext: Context) : BaseAdDialog(mContext) {
    val mContext: Context = mContext

    private val rechargeAdapter = RechargeAdapter()

    /**
     * Report types from getSourceType whose page-show event has already been sent. Each type is
     * reported at most once per dialog instance, even though convert rebinds rows many times.
     */
    private val shownSources = mutableListOf<String>()

    /**
     * The item the action view acts on. It stays null until a non-empty list arrives, and until
     * then a tap on the action view does nothing.
     */
    private var selectedItem: RechargeItemBean? = null

    // Kept so that dismiss() can take them off the activity's LiveData again.
    private val balanceObserver = Observer<Pair<Int, String>> { updateBalance(it) }
    private val itemsObserver = Observer<List<RechargeItemBean>> { updateRechargeItems(it) }
    private val taskObserver = Observer<HomeVideoTaskInfo> { updateTaskProgress(it) }

    override fun getLayoutId() = R.layout.dialog_make_cash

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getRenderView(): BaseNativeAdRenderView? {
        return null
    }

    override fun initViews() {
        // The observers attach only when the context is a ComponentActivity; otherwise balance,
        // items and task progress are never filled in. Because the activity is the lifecycle
        // owner, the observers would outlive the dialog unless dismiss removes them.
        val activity = mContext as? ComponentActivity
        activity?.let { lifecycleOwner ->
            CommonManager.getInstance().balanceLiveData.observe(lifecycleOwner, balanceObserver)

            RechargeManager.rechargeItems.observe(lifecycleOwner, itemsObserver)

            HomeVideoCashTaskManager.instance.taskLiveData.observe(lifecycleOwner, taskObserver)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { view -> closeDialog(view) }
        findViewById<RelativeLayout>(R.id.rl_video_cash).setOnClickListener { view ->
            openVideoCash(view)
        }
        findViewById<TextView>(R.id.tv_crash_rule).setOnClickListener { view -> openRule(view) }
        findViewById<SVGAImageView>(R.id.iv_recharge_item).setOnClickListener { view ->
            onRechargeItemClick(view)
        }

        initRecyclerView()
    }

    /**
     * Only the pair's second element is displayed; the first is ignored.
     */
    private fun updateBalance(result: Pair<*, *>) {
        val tvBalance = findViewById<TextView>(R.id.tv_balance)
        tvBalance?.text = result.second.toString()
    }

    private fun updateRechargeItems(result: List<RechargeItemBean>?) {
        result?.let { items ->
            if (items.isNotEmpty()) {
                var hasVideoTask = false
                items.forEach {
                    it.isSelected = false
                }
                // A reload brings new objects: the selection moves to the new list's row with the
                // same source and amount, so the button never acts on a stale or other item.
                val previous = selectedItem
                // For example, if the previous selection had source "6" and moeny "10", the new
                // row with source "6" and moeny "10" is selected. With no match, or no previous
                // selection, this yields null and the loop below takes over.
                selectedItem = items.firstOrNull {
                    previous != null && it.source == previous.source && it.moeny == previous.moeny
                }
                selectedItem?.let {
                    it.isSelected = true
                    playRechargeAnim(it)
                }
                for (item in items) {
                    // Without such a row the first item becomes the selection.
                    if (selectedItem == null) {
                        item.isSelected = true
                        selectedItem = item
                        playRechargeAnim(item)
                    }
                    // Stops at the first source "7" item. Items after it are never checked for
                    // tips.
                    if (item.source == "7") {
                        hasVideoTask = true
                        updateLookVideoTips(item)
                        break
                    }
                }
                if (!hasVideoTask) {
                    updateLookVideoTips(null)
                }
            }
            // This also runs for an empty list: the grid is cleared, while selectedItem and the
            // tip row keep their earlier state.
            rechargeAdapter.setList(items)
        }
    }

    private fun updateTaskProgress(result: HomeVideoTaskInfo?) {
        result?.let {
            val tvVideoTaskProgress = findViewById<TextView>(R.id.txt_progress)
            // For example, round_now_times 2 and round_max_times 5 give the text "2/5", a bar
            // maximum of 5 and a progress of 2.
            tvVideoTaskProgress?.text = "${it.round_now_times}/${it.round_max_times}"
            val progressBar = findViewById<ProgressBar>(R.id.task_progress_bar)
            progressBar?.max = it.round_max_times
            progressBar?.progress = it.round_now_times

            val tvVideoCashTitle = findViewById<TextView>(R.id.txt_video_cash_title)
            tvVideoCashTitle?.text = "看" + it.round_max_times + "次视频可提现"
        }
    }

    private fun closeDialog(view: View) {
        dismiss()
    }

    private fun openRule(view: View) {
        CommonNavigator.openUrl(context, ApiEndpoints.CASH_RULE_URL)
    }

    /**
     * A click is reported with the mapped type before dispatching. Sources "6" and "7" go to
     * RechargeManager.dealTopRecharge. Source "5" opens the withdraw dialog, passing "" for a null
     * amount or source. Any other source opens the main screen and closes the dialog. The "5"
     * branch needs mContext to be an Activity, since the cast throws otherwise.
     */
    private fun onRechargeItemClick(view: View) {
        selectedItem?.run {
            ActivityReporter.reportPageClick("1000009", getSourceType(this))

            when (source) {
                "6", "7" -> {
                    RechargeManager.dealTopRecharge(mContext, this)
                }
                "5" -> {
                    HomeVideoCashTaskManager.instance.showWithdrawDialog(mContext as Activity, moeny ?: "", source ?: "")
                }
                else -> {
                    CommonNavigator.openMain(mContext)
                    dismiss()
                }
            }
        }
    }

    /**
     * A non-null item shows the tip row with the item's amount and picks the icon from its status.
     * For status "2", the stored flag chooses between the look-video icon (not yet watched) and
     * the next-day icon. Status "1" gets the cash icon, and any other status gets the look-video
     * icon. Null hides the row.
     */
    private fun updateLookVideoTips(item: RechargeItemBean?) {
        if (item != null) {
            findViewById<LinearLayout>(R.id.fl_look_video_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_max_crash).text = item.moeny

            if (item.status == "2") {
                if(!PrefsStore.getBoolean("key_next_day_cash_task_video_is_watched", false)) {
                    findViewById<ImageView>(R.id.iv_look_video).setImageResource(R.drawable.ic_look_video_icon)
                } else {
                    findViewById<ImageView>(R.id.iv_look_video).setImageResource(R.drawable.ic_next_day_video_icon)
                }
            } else if (item.status == "1") {
                findViewById<ImageView>(R.id.iv_look_video).setImageResource(R.drawable.ic_cash_video_icon)
            } else {
                findViewById<ImageView>(R.id.iv_look_video).setImageResource(R.drawable.ic_look_video_icon)
            }

            // The listener is replaced on every call, so the row always acts on the latest item
            // passed in.
            findViewById<LinearLayout>(R.id.fl_look_video_tips).setOnClickListener {
                openVideoCashItem(item, it)
            }
        } else {
            findViewById<LinearLayout>(R.id.fl_look_video_tips).visibility = View.GONE
        }
    }

    private fun openVideoCashItem(item: RechargeItemBean, view: View) {
        RechargeManager.dealTopRecharge(mContext, item)
    }

    private fun openVideoCash(view: View) {
        HomeVideoCashTaskManager.instance.handleTaskClick(mContext as Activity)
    }

    /**
     * The observers are removed here because they are bound to the activity's lifecycle, not the
     * dialog's. Without this, later emissions would keep updating this dismissed dialog's views.
     */
    override fun dismiss() {
        findViewById<SVGAImageView>(R.id.iv_recharge_item)?.stop()
        CommonManager.getInstance().balanceLiveData.removeObserver(balanceObserver)
        RechargeManager.rechargeItems.removeObserver(itemsObserver)
        HomeVideoCashTaskManager.instance.taskLiveData.removeObserver(taskObserver)
        super.dismiss()
    }

    private fun initRecyclerView() {
        // A 6dp gap above and below each row.
        val topSpacing = DensityUtils.dp2px(6)
        val bottomSpacing = DensityUtils.dp2px(6)

        findViewById<RecyclerView>(R.id.rv_recharge).layoutManager = GridLayoutManager(context, 3)
        // The decoration gets the same span count, 3, as the GridLayoutManager.
        findViewById<RecyclerView>(R.id.rv_recharge).addItemDecoration(RechargeItemDecoration(3, topSpacing, bottomSpacing))
        findViewById<RecyclerView>(R.id.rv_recharge).adapter = rechargeAdapter

        rechargeAdapter.setOnItemClickListener { adapter, view, position ->
            onItemSelected(adapter, view, position)
        }
    }

    /**
     * Tapping the row that is already selected does nothing. Otherwise, the old row is unflagged
     * and rebound through setData, then the tapped row is flagged, stored as selectedItem,
     * animated and rebound. Rebinding both rows lets convert redraw their colours and backgrounds.
     */
    private fun onItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val current = rechargeAdapter.getItem(position)
        if (current.isSelected) return
        val currentSelected = rechargeAdapter.data.firstOrNull { it.isSelected }
        if (currentSelected != null) {
            currentSelected.isSelected = false
            rechargeAdapter.setData(rechargeAdapter.data.indexOf(currentSelected), currentSelected)
        }
        current.isSelected = true
        selectedItem = current
        playRechargeAnim(current)
        rechargeAdapter.setData(position, current)
    }

    /**
     * The animation is chosen by source and status. Source "7" with status "3" plays the finish
     * animation, while other "7" items and sources "5" and "6" play the default recharge
     * animation. Every other source plays the make animation.
     */
    fun playRechargeAnim(currentItem: RechargeItemBean) {
        if (currentItem.source == "7") {
            if (currentItem.status == "3") {
                SvgaLoader.load(findViewById<SVGAImageView>(R.id.iv_recharge_item), "recharge_anim_go_finish.svga")
            } else {
                SvgaLoader.load(findViewById<SVGAImageView>(R.id.iv_recharge_item), "recharge_anim.svga")
            }
        } else if (currentItem.source == "5" || currentItem.source == "6") {
            SvgaLoader.load(findViewById<SVGAImageView>(R.id.iv_recharge_item), "recharge_anim.svga")
        } else {
            SvgaLoader.load(findViewById<SVGAImageView>(R.id.iv_recharge_item), "recharge_anim_make.svga")
        }
    }

    /**
     * Binds each row from its item and its isSelected flag. Selected rows get red text and a
     * visible selection background; other rows get black text with the background hidden.
     */
    private inner class RechargeAdapter : BaseQuickAdapter<RechargeItemBean, BaseViewHolder>(R.layout.adapter_recharge_item) {
        override fun convert(holder: BaseViewHolder, item: RechargeItemBean) {
            val type = getSourceType(item)
            // The check uses shownSources from the outer dialog, which is why this is an inner
            // class.
            if (!shownSources.contains(type)) {
                shownSources.add(type)
                ActivityReporter.reportPageShow("1000009", getSourceType(item))
            }

            val txtTag = holder.getView<TextView>(R.id.txt_tag)
            if (!TextUtils.isEmpty(item.label)) {
                txtTag.visibility = View.VISIBLE
                txtTag.text = item.label
            } else {
                txtTag.visibility = View.GONE
            }

            val tvCash = holder.getView<TextView>(R.id.tv_crash)
            tvCash.text = item.moeny
            // Source "7" rows hide the amount and show a different unit label in place of "元".
            tvCash.visibility = if (item.source == "7") View.GONE else View.VISIBLE
            tvCash.setTextColor(if (item.isSelected) {
                Color.parseColor("#FF4D49")
            } else {
                Color.parseColor("#000000")
            })

            val txtUnit = holder.getView<TextView>(R.id.txt_unit)
            if (item.source == "7") {
                txtUnit.text = "随机金额"
            } else {
                txtUnit.text = "元"
            }
            txtUnit.setTextColor(if (item.isSelected) {
                Color.parseColor("#FF4D49")
            } else {
                Color.parseColor("#000000")
            })

            holder.getView<View>(R.id.iv_select_bg).visibility = if (item.isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps an item's source to the type used in reports: "5" becomes "3", "6" becomes "1" and "7"
     * becomes "2". Any other source becomes "4" when moeny is exactly "150", and "5" otherwise.
     * For example, moeny "150.00" gives "5", because TextUtils.equals compares the strings
     * exactly.
     */
    fun getSourceType(item: RechargeItemBean): String {
        return when (item.source) {
            "5" -> "3"
            "6" -> "1"
            "7" -> "2"
            else -> {
                if (TextUtils.equals("150", item.moeny)) "4" else "5"
            }
        }
    }
}
