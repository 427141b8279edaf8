/*
 * Drives a step-count card: step, time and calorie figures from StepManager and the last stage
 * target from StepRewardManager fill a dashboard. On API 29 and later, a tip appears when activity
 * recognition is not granted. The holder adds itself as a listener to both managers at
 * construction and on every bind, and unregisterListeners drops both. onAttached installs a
 * progress callback that onDetached removes, while bind subscribes to red-packet LiveData that
 * onViewRecycled unsubscribes. Data callbacks lead into updateStepData and updateSensorTips.
 */
package com.soldetec.business.walk.view.holder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.permission.PermissionUtil
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.main.view.viewholder.WalkBaseHolder
import com.soldetec.business.main.view.widget.BreathStepButton
import com.soldetec.business.walk.view.DashboardView
import com.soldetec.business.walk.listener.ProgressCallback
import com.soldetec.business.walk.listener.WalkDataListener
import com.soldetec.business.walk.manager.CashRedPacketManager
import com.soldetec.business.walk.manager.StepManager
import com.soldetec.business.walk.manager.StepRewardManager
import com.soldetec.business.walk.view.bean.BubbleData
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean
import com.soldetec.business.walk.view.bean.StageInfo
import com.soldetec.common.manager.FontManager
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.common.view.widget.bubble.BubbleDismissListener
import com.soldetec.common.view.widget.dialog.DialogBuilder
import com.soldetec.lib.common.utils.ClickUtils
import com.soldetec.wanduoduo.R

class StoreWalkStepHolder private constructor(view: View) : WalkBaseHolder(view),
    View.OnClickListener, Observer<Any?>, WalkDataListener, StepManager.StepDataListener, BubbleDismissListener {
    override fun onReapplyStageChanged(reapplyStage: Boolean) {
    }

    private val dashBoard: DashboardView = view.findViewById(R.id.dash_board_view)
    private val stepButton: BreathStepButton = view.findViewById(R.id.btn_step)
    private val stepText: TextView = view.findViewById(R.id.tv_step)
    private val tipsText: TextView = view.findViewById(R.id.txt_sensor_tips)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the view fields it reaches through stepText and registerListeners.
     */
    init {
        stepText.typeface = FontManager.getInstance().typeface
        registerListeners()
    }

    /**
     * These initializers run after the init block above, so a value written to them during
     * registerListeners in init would be reset to these defaults.
     */
    private var progressCallback: ProgressCallback? = null
    private var stepCount = 0
    private var progress = 0


    fun bindRedPacket(redPacket: RedPacketBubbleBean?) {}

    /**
     * The cast throws ClassCastException for any non-null value that is not a RedPacketBubbleBean;
     * null passes through.
     */
    override fun onChanged(value: Any?) {
        bindRedPacket(value as RedPacketBubbleBean?)
    }

    override fun onShow() {}

    /**
     * Removes only the two manager listeners: the progress callback goes in onDetached, the
     * LiveData observer in onViewRecycled, and click listeners stay on their views.
     */
    override fun unregisterListeners() {
        StepManager.getInstance().removeDataListener(this)
        StepRewardManager.getInstance().removeListener(this)
    }

    override fun onBubbleClickDismiss(view: View) {}

    override fun onDataFailed() {
        updateSensorTips()
    }

    private fun registerListeners() {
        StepManager.getInstance().addDataListener(this)
        StepRewardManager.getInstance().addListener(this)
        tipsText.setOnClickListener { showSensorDialog(it) }
        // The ?. leaves the cash click unwired when the inflated layout has no view with this id.
        itemView.findViewById<View>(R.id.ll_cash)?.setOnClickListener(this)
    }

    override fun bind(context: Context, bean: WalkModuleBean) {
        super.bind(context, bean)
        // A card bound again after unregisterListeners listens again.
        registerListeners()
        // LiveData.observe needs a LifecycleOwner, so red-packet updates only arrive when the
        // context is a ComponentActivity. The observer is removed in onViewRecycled. Attaching this
        // same observer under a different owner while it is still registered makes LiveData throw.
        val activity = mContext as? ComponentActivity
        if (activity != null) {
            CashRedPacketManager.getInstance().redPacketLiveData.observe(activity, this)
        }
        // A logged-out card gets the zeroed display at once through updateStepData's else branch;
        // a logged-in card waits for onStepDataChanged or onBubbleListChanged to supply figures.
        if (!UserSession.isLoggedIn()) {
            updateStepData()
            showBubbles(null)
        }
    }

    override fun onStepDataChanged(stepDataList: List<StageInfo>) {
        updateStepData()
    }

    private fun updateSensorTips() {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so older devices return
        // here and tipsText keeps the visibility the layout gave it.
        if (Build.VERSION.SDK_INT < 29) {
            return
        }
        if (!PermissionUtil.hasPermission(
                mContext,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        ) {
            val fromHtml = Html.fromHtml(mContext.resources.getString(R.string.home_step_sensor_tips))
            tipsText.text = fromHtml
            tipsText.visibility = View.VISIBLE
            return
        }
        tipsText.visibility = View.GONE
    }

    /**
     * When logged in, the target is the targetStep of the last stage: with stages of 1000, 3000
     * and 6000 steps, stepCount and the dashboard target become 6000. A null or empty list leaves
     * the dashboard and text unchanged. When logged out, the text shows 0 and the dashboard
     * resets. stepButton.refreshState runs on every path.
     */
    private fun updateStepData() {
        if (UserSession.isLoggedIn()) {
            val step = StepManager.getInstance().getAndStep()
            val stepTime = StepManager.getInstance().getStepTime()
            val calorie = StepManager.getInstance().getCalorie()
            val stageList: List<StageInfo>? = StepRewardManager.getInstance().getStepList()
            if (stageList != null) {
                if (stageList.size > 0) {
                    stepCount = stageList.get(stageList.size - 1).targetStep
                    dashBoard.updateTarget(stepCount)
                    dashBoard.setData(step, stepTime, calorie.toInt())
                    stepText.text = step.toString()
                }
            }
        } else {
            stepText.text = "0"
            dashBoard.reset()
        }
        stepButton.refreshState()
    }

    override fun onClick(view: View) {
        if (!ClickUtils.canClick()) return
        // Only ll_cash is handled; any other view routed here does nothing.
        if (view.id == R.id.ll_cash) {
            ActivityReporter.reportEntryClick("")
            CommonNavigator.openCash(itemView.context)
        }
    }

    override fun onAttached() {
        // The field keeps only the latest callback, so onAttached and onDetached must alternate for
        // removal to hit the registered instance.
        StepManager.getInstance().addStepChangeListener(ProgressCallback { _, progressPercent ->
            if (UserSession.isLoggedIn()) {
                dashBoard.setOutProgress(progressPercent)
                stepText.text = progressPercent.toString()
                progress = progressPercent
            }
        }.also { progressCallback = it })
    }

    private fun showBubbles(list: List<BubbleData>?) {}

    override fun onDetached() {
        // Before any onAttached, progressCallback is null and that null is passed on.
        StepManager.getInstance().removeStepChangeListener(progressCallback)
    }

    override fun onViewRecycled() {
        // removeObserver drops this observer whichever owner it was added under, so the next bind
        // can observe under a new activity.
        CashRedPacketManager.getInstance().redPacketLiveData.removeObserver(this)
    }

    override fun onIllegalUser() {}

    override fun onBubbleListChanged(bubbleList: List<BubbleData>) {
        updateSensorTips()
        updateStepData()
        showBubbles(bubbleList)
    }

    private fun showSensorDialog(view: View) {
        val builder = DialogBuilder(mContext)
        builder.setIconRes(R.drawable.icon_sensor_step)
        builder.setHeader("身体运动")
            .setTitle(ResourceUtils.getString(R.string.dialog_step_sensor_title))
            .setContent(ResourceUtils.getString(R.string.dialog_step_sensor_tips))
            .setOnButtonClickListener(object : DialogBuilder.OnButtonClickListener {
                override fun onConfirm() {
                    // mContext must be an Activity here; the cast throws otherwise.
                    PermissionUtil.requestPermission(mContext as Activity, 100)
                }

                override fun onCancel() {}
            })
        builder.show()
    }

    companion object {
        /**
         * attachToRoot is false, so viewGroup only supplies layout params and the caller attaches
         * the returned view.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup?): StoreWalkStepHolder {
            val itemView = inflater.inflate(
                R.layout.store_walk_item_step,
                viewGroup,
                false
            )
            return StoreWalkStepHolder(itemView)
        }
    }
}
