/*
 * Shows the step-reward stages as a horizontally snapping carousel, with a progress view above it
 * and a red-packet button that mirrors whichever stage sits centred. onCreate builds the views
 * first. loadData then draws any cached list at once and asks StepRewardManager for a fresh one.
 * The fresh list refills the adapter and scrolls to the index equal to the number of stages whose
 * status is above 0. Red-packet taps come back through the callback methods, which claim a reward
 * directly or after a rewarded ad, and each successful claim feeds the returned stage list back
 * through refreshStepList. currentStep is the shared state: scrolling sets it, and each refresh
 * re-matches it by stageId.
 */
package com.soldetec.business.walk

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.ad.factory.NativeAdFactory
import com.soldetec.business.ad.view.renderview.CommonBottomAdMaterialView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.event.EventCounter
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.network.HttpCallback
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.walk.bean.BubbleCoinRewardResult
import com.soldetec.business.walk.manager.StepRewardManager
import com.soldetec.business.walk.manager.WalkAdManager
import com.soldetec.business.walk.view.adapter.StepStageAdapter
import com.soldetec.business.walk.view.bean.StageInfo
import com.soldetec.business.walk.view.widget.StepRewardRedPacket
import com.soldetec.business.walk.view.widget.StepStageProgressView
import com.soldetec.common.view.galleryrecyclerview.GalleryLayoutManager
import com.soldetec.common.view.galleryrecyclerview.GalleryRecyclerView
import com.soldetec.wanduoduo.R

class StepRewardActivity : BaseActivity(), StepRewardRedPacket.OnStepRewardClickCallback {

    /**
     * Stage last shown on the red packet. It stays null until the carousel first settles after a
     * scroll, and while it is null refreshStepList leaves the button alone.
     */
    private var currentStep: StageInfo? = null

    /**
     * Created on first use, so the scroll listener, the RecyclerView and refreshStepList all work
     * on this one instance.
     */
    private val stepAdapter: StepStageAdapter by lazy {
        StepStageAdapter()
    }

    override fun enableBaseFeature(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_reward)
        initView()
        loadData()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { this.onBackClick(it) }
        findViewById<StepRewardRedPacket>(R.id.iv_btn).setOnStepRewardClickCallback(this)

        // The snap helper's findSnapView and the listener's getPosition both use this
        // layoutManager, which is also the one assigned to the list further down, so they resolve
        // against the layout that is actually on screen.
        val pagerSnapHelper = PagerSnapHelper()
        val layoutManager = GalleryLayoutManager(this, 0, false)
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<GalleryRecyclerView>(R.id.recyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return
                    }
                    // 停止滚动后，红包展示当前居中的阶段
                    val snapView = pagerSnapHelper.findSnapView(layoutManager) ?: return
                    // The layout position indexes straight into the adapter's data, so the two
                    // must stay in step; refreshStepList replaces the data through this same
                    // adapter.
                    val step = stepAdapter.data[layoutManager.getPosition(snapView)]
                    currentStep = step
                    findViewById<StepRewardRedPacket>(R.id.iv_btn).setData(step)
                }
            }
        )
        // 相当于设置 layoutManager
        findViewById<GalleryRecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<GalleryRecyclerView>(R.id.recyclerView).adapter = this.stepAdapter
        ActivityReporter.reportEntryShow("")
    }

    private fun loadData() {
        this.loadBottomAd()
        val list = StepRewardManager.getInstance().getStepList()
        // A cached list draws the progress view at once, before the network reply arrives; a null
        // or empty cache leaves it untouched.
        if (list != null && list.size > 0) {
            findViewById<StepStageProgressView>(R.id.step_stage_progress).setData(list)
        }
        StepRewardManager.getInstance().fetchStepList(
            object : HttpCallback {
                override fun onSuccess(json: String) {
                    val stepDataList = StepRewardManager.getInstance().getStepList()
                    refreshStepList(stepDataList)
                    // This counts the stages whose status is above 0. For example, states [1, 1, 0,
                    // 0, 0] give 2, so the carousel scrolls to index 2.
                    var currentPosition = 0
                    for (stepData in stepDataList) {
                        if (stepData.status > 0) {
                            currentPosition++
                        }
                    }
                    // The scroll is posted to the view's queue, so it is issued after this
                    // callback returns, once refreshStepList has swapped in the new items.
                    findViewById<GalleryRecyclerView>(R.id.recyclerView).post{
                        findViewById<GalleryRecyclerView>(R.id.recyclerView).smoothScrollToPosition(currentPosition)
                    }
                }

                override fun onFailure(message: String) {
                }
            })
    }

    private fun refreshStepList(stageList: List<StageInfo>?) {
        // A null list, or one with fewer than five stages, is ignored entirely: the progress view,
        // the adapter and the red packet all keep their previous content.
        if (stageList != null && stageList.size >= 5) {
            findViewById<StepStageProgressView>(R.id.step_stage_progress).setData(stageList)
            // Clearing before adding replaces the data rather than appending to it, so adapter
            // positions match the new list one to one.
            stepAdapter.data.clear()
            stepAdapter.addAll(stageList)
            stepAdapter.notifyDataSetChanged()
            val step = this.currentStep
            if (step != null) {
                // The centred stage is looked up again by stageId, so the red packet shows the
                // refreshed object for that stage rather than the stale one.
                val refreshedStep = stageList.filter { bean -> bean.stageId == step.stageId }[0]
                this.currentStep = refreshedStep
                findViewById<StepRewardRedPacket>(R.id.iv_btn).setData(refreshedStep)
            }
        }
    }

    /**
     * Direct claim for the stage the red packet offers. On success, the stage list returned by the
     * server redraws the screen and event 22 is sent to EventCounter.
     */
    override fun onStepRewardClick(stepData: StageInfo, from: String?) {
        StepRewardManager.getInstance().claimBubbleCoin(
            this,
            stepData.stageId,
            object : WalkAdManager.BubbleCoinCallback {
                override fun success(rewardResult: BubbleCoinRewardResult) {
                    refreshStepList(rewardResult.stepList)
                    EventCounter.getInstance().notifyEvent(22)
                }
            })
    }

    override fun onLockedStepClick(stepData: StageInfo, from: String?) {
        // Locked stages need a rewarded ad first: the claim runs only inside the ad callback and
        // passes on the value it receives. Success then refreshes the list just as a direct claim
        // does.
        StepRewardManager.getInstance().watchAdForReward(this) {
            StepRewardManager.getInstance().claimCashbackReward(
                this,
                stepData.stageId,
                it,
                object : WalkAdManager.BubbleCoinCallback {
                    override fun success(rewardResult: BubbleCoinRewardResult) {
                        refreshStepList(rewardResult.stepList)
                        EventCounter.getInstance().notifyEvent(22)
                    }
                })
        }
    }

    override fun onClaimed() {
        ToastUtil.show("已领取")
    }

    override fun onLocked() {
        ToastUtil.show("暂未解锁")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun loadBottomAd() {
        // In audit mode no bottom ad is requested, and the ad view stays as laid out.
        if (PollingManager.isAuditMode()) {
            return
        }
        NativeAdFactory.loadBigNativeAd(
            this,
            "bigbsbl",
            findViewById<CommonBottomAdMaterialView>(R.id.adv_material_view)
        )
    }
}
