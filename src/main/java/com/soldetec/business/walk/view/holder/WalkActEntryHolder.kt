/*
 * Fills two entry tiles: a cash tile from RechargeManager.selectedItem and a video-cash tile from
 * HomeVideoCashTaskManager's task LiveData. bind reports an entry show and subscribes both
 * observers under the activity, after which each emitted value redraws its own tile. Clicks hand
 * off to the matching manager and report a page click whose code depends on the tile and, for
 * cash, on the item source.
 */
package com.soldetec.business.walk.view.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.app.business.cash.RechargeManager
import com.soldetec.business.cash.bean.RechargeItemBean
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.main.view.viewholder.WalkBaseHolder
import com.soldetec.business.walk.bean.HomeVideoTaskInfo
import com.soldetec.common.view.widget.BreatheImageView
import com.soldetec.wanduoduo.R

class WalkActEntryHolder private constructor(itemView: View) : WalkBaseHolder(itemView) {
    private val cashLayout: RelativeLayout = itemView.findViewById(R.id.rl_cash)
    private var cashImage: BreatheImageView? = itemView.findViewById(R.id.img_cash)
    private var videoCashImage: BreatheImageView? = itemView.findViewById(R.id.img_video_cash)
    private var goText: TextView? = itemView.findViewById(R.id.tv_cash_go)
    private var titleText: TextView? = itemView.findViewById(R.id.txt_cash_title)
    private var moneyText: TextView? = itemView.findViewById(R.id.txt_cash_money)
    private var videoTipText: TextView? = itemView.findViewById(R.id.txt_video_cash_tip)
    private val videoCashLayout: RelativeLayout = itemView.findViewById(R.id.rl_video_cash)
    private var progressBar: ProgressBar? = itemView.findViewById(R.id.progress_bar)
    private var videoProgressText: TextView? = itemView.findViewById(R.id.txt_cash_progress)
    /**
     * Held in fields so every bind passes the same instances; a new lambda per bind would count as
     * a new observer each time.
     */
    private val videoTaskObserver = Observer<HomeVideoTaskInfo?> { updateVideoTask(it) }
    private val cashEntryObserver = Observer<RechargeItemBean?> { updateCashEntry(it) }

    init {
        cashLayout.setOnClickListener { onCashClick(it) }
        videoCashLayout.setOnClickListener { onVideoCashClick(it) }
    }

    private fun onCashClick(view: View) {
        // The item is read at click time and may be null. Source "6" picks one report code, and
        // any other source, null included, picks the other.
        val item = RechargeManager.selectedItem.value
        RechargeManager.dealTopRecharge(mContext, item)
        if (item?.source == "6") ActivityReporter.reportPageClick("1000005")
        else ActivityReporter.reportPageClick("1000006")
    }

    private fun onVideoCashClick(view: View) {
        // Requires mContext to be an Activity; the cast throws otherwise.
        HomeVideoCashTaskManager.instance.handleTaskClick(mContext as Activity)
        ActivityReporter.reportPageClick("1000007")
    }


    override fun bind(context: Context, bean: WalkModuleBean) {
        super.bind(context, bean)
        // Reported on every bind, even when mContext is not a ComponentActivity and no observer is
        // attached.
        ActivityReporter.reportEntryShow("1000007")
        val activity: ComponentActivity? = mContext as? ComponentActivity
        if (activity != null) {
            // LiveData delivers the current value as soon as the activity is active. A later bind
            // under the same activity finds the same observers already there and adds none.
            HomeVideoCashTaskManager.instance.taskLiveData.observe(activity, videoTaskObserver)
            RechargeManager.selectedItem.observe(activity, cashEntryObserver)
        }
    }

    /**
     * A null bean leaves texts and bar unchanged but still starts breathing. Example:
     * round_now_times 3 and round_max_times 10 give "3/10" and a bar at 3 of 10.
     */
    private fun updateVideoTask(bean: HomeVideoTaskInfo?) {
        bean?.let {
            videoProgressText?.text = it.round_now_times.toString() + "/" + it.round_max_times
            // max is set before progress because ProgressBar clamps progress to the current max;
            // with an old max of 2, setting progress 3 first would store 2.
            progressBar?.max = bean.round_max_times
            progressBar?.progress = bean.round_now_times
            videoTipText?.text = "看${it.round_max_times}次视频可提现"
        }
        videoCashImage?.startBreathing()
    }

    private fun updateCashEntry(bean: RechargeItemBean?) {
        // A non-null value shows the tile with the amount from moeny. Whether source is "6"
        // selects the title, button text, image and show code. Every emitted value reports again.
        if (bean != null) {
            cashLayout.visibility = View.VISIBLE
            moneyText?.text = "${bean.moeny}元"
            if (bean.source == "6") {
                titleText?.text = "新人提现"
                goText?.text = "领取"
                cashImage?.setImageResource(R.drawable.icon_new_user_cash_packet)
                ActivityReporter.reportEntryShow("1000005")
            } else {
                titleText?.text = "限时奖励"
                goText?.text = "去提现"
                cashImage?.setImageResource(R.drawable.icon_cash_packet)
                ActivityReporter.reportEntryShow("1000006")
            }
            cashImage?.startBreathing()
        } else {
            cashLayout.visibility = View.GONE
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup?): WalkActEntryHolder {
            val itemView =
                inflater.inflate(R.layout.walk_item_walk_act_entry, viewGroup, false)
            return WalkActEntryHolder(itemView)
        }
    }
}
