/*
 * Drives the walking card: it shows the current step count, money balance, luck bubbles and a
 * red-packet bubble, and turns taps into reports, dialogs, sign-in and navigation. Construction
 * wires the click handlers and registers the holder with StepManager and StepRewardManager. bind
 * registers those data listeners again, observes the sign-status, red-packet and money LiveData on
 * the host activity, and gives a logged-out user placeholder step and bubble state. Data callbacks
 * feed into updateStepCount, updateSensorTips and updateBubbles, while onAttached and onDetached
 * add and remove a step-change callback. Several handlers cast mContext to Activity, BaseActivity
 * or ComponentActivity, so the host must be such an activity.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.soldetec.business.cash.dialog.RechargeDialog
import com.customer.service.ui.widget.dialog.PromptDialog
import com.qsmy.svgaplayer.SVGAImageView
import com.qsmy.svgaplayer.utils.SvgaLoader
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.cashpacket.HomeVideoCashTaskManager
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.permission.PermissionUtil
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.business.main.bean.WalkModuleBean
import com.soldetec.business.main.view.viewholder.WalkBaseHolder
import com.soldetec.business.polling.manager.PollingManager
import com.soldetec.business.sign.SignManager
import com.soldetec.business.walk.listener.ProgressCallback
import com.soldetec.business.walk.listener.WalkDataListener
import com.soldetec.business.walk.manager.CashRedPacketManager
import com.soldetec.business.walk.manager.StepManager
import com.soldetec.business.walk.manager.StepRewardManager
import com.soldetec.business.walk.view.BubbleView
import com.soldetec.business.walk.view.RedPacketBubbleView
import com.soldetec.business.walk.view.bean.BubbleData
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean
import com.soldetec.business.walk.view.bean.StageInfo
import com.soldetec.common.manager.FontManager
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.common.utils.click
import com.soldetec.common.view.widget.BreatheTextView
import com.soldetec.common.view.widget.bubble.BubbleDismissListener
import com.soldetec.common.view.widget.dialog.DialogBuilder
import com.soldetec.lib.common.utils.ClickUtils
import com.soldetec.lib.common.image.ImageLoader
import com.soldetec.wanduoduo.R

/**
 * Receives red-packet LiveData values as an Observer and step, bubble-list and sensor callbacks
 * through the listener interfaces. The constructor is private, so instances come from
 * Factory.create.
 */
class WalkStepHolder private constructor(view: View) : WalkBaseHolder(view), View.OnClickListener,
    Observer<RedPacketBubbleBean>, WalkDataListener, StepManager.StepDataListener,
    BubbleDismissListener {

    private var svgaPacket: SVGAImageView? = itemView.findViewById(R.id.svg_packet)
    private var imgBoyWalk: ImageView? = itemView.findViewById(R.id.img_boy_walk)
    private val redPacketBubble: RedPacketBubbleView = itemView.findViewById(R.id.red_packet_bubble)
    private val luckBubbleOne: BubbleView = itemView.findViewById(R.id.luck_bubble_one)
    private val luckBubbleTwo: BubbleView = itemView.findViewById(R.id.luck_bubble_two)
    private val luckBubbleThree: BubbleView = itemView.findViewById(R.id.luck_bubble_three)
    private val ivCustomService: ImageView = itemView.findViewById(R.id.iv_custom_service)
    private var imgVideoCashTaskEntry: ImageView? = itemView.findViewById(R.id.img_video_cash_task_entry)
    private val btnStep: BreatheTextView = itemView.findViewById(R.id.btn_step)
    /**
     * Holds the latest step passed to onStepUpdate, recorded only while logged in.
     */
    private var mLastStepValue = 0
    /**
     * Kept so that onDetached hands back to StepManager the same instance that onAttached added.
     */
    private var mStepListener: ProgressCallback? = null
    /**
     * Set by updateStepCount to the stageId of the last entry in StepRewardManager's stepList.
     */
    private var stepCount = 0
    private val txtMoney: TextView = itemView.findViewById<TextView>(R.id.tv_money)
    private val tvStep: TextView = itemView.findViewById(R.id.tv_step)
    private val txtSensorTips: TextView = itemView.findViewById(R.id.txt_sensor_tips)
    private var ivGoRecharge: ImageView? = itemView.findViewById(R.id.iv_go_recharge);
    private var ivSignIn: ImageView? = itemView.findViewById(R.id.iv_sign_in);
    private var ivMute: ImageView? = itemView.findViewById<ImageView>(R.id.iv_mute)
    // One observer for every bind, so a second bind under the same activity adds none.
    private val moneyObserver = Observer<Pair<Int, String>> { txtMoney.text = it.second.toString() }

    /**
     * Runs once per holder: sets the shared typeface on the step text, starts the button's
     * breathing animation, registers listeners and reports both entry ids as shown.
     */
    init {
        tvStep.setTypeface(FontManager.getInstance().typeface)
        btnStep.startBreathing()
        initListener()
        ActivityReporter.reportEntryShow("1000003")
        ActivityReporter.reportEntryShow("1000004")
    }

    /**
     * The posted bean is passed on, but onRedPacketChanged decides only from
     * CashRedPacketManager's availability.
     */
    override fun onChanged(t: RedPacketBubbleBean?) {
        onRedPacketChanged(t)
    }

    private fun initListener() {
        // These registrations happen at construction; bind adds the two data listeners again
        // after unregisterListeners removed them.
        StepManager.getInstance().addDataListener(this)
        StepRewardManager.getInstance().addListener(this)
        luckBubbleOne.setOnBubbleClickDismissListener(this)
        luckBubbleTwo.setOnBubbleClickDismissListener(this)
        luckBubbleThree.setOnBubbleClickDismissListener(this)
        // Tapping posts null into redPacketLiveData, so active observers, this holder among them,
        // run onRedPacketChanged again against the current availability.
        redPacketBubble.setOnBubbleClickListener(object : RedPacketBubbleView.RedPacketBubbleListener {
            override fun onBubbleClicked(view: View) {
                CashRedPacketManager.getInstance().redPacketLiveData.postValue(null)
            }
            override fun onBubbleDismissed(view: View) {
            }
        })

        // The packet animation, the step button and the video-cash entry all open the same video
        // cash task; the first two report under one id and the entry under the other.
        svgaPacket?.setOnClickListener {
            ActivityReporter.reportPageClick("1000004")
            HomeVideoCashTaskManager.instance.handleTaskClick(mContext as Activity)
        }

        btnStep.setOnClickListener {
            ActivityReporter.reportPageClick("1000004")
            HomeVideoCashTaskManager.instance.handleTaskClick(mContext as Activity)
        }

        ivGoRecharge?.click {
            RechargeDialog(mContext).show()
        }

        imgVideoCashTaskEntry?.click {
            ActivityReporter.reportPageClick("1000003")
            HomeVideoCashTaskManager.instance.handleTaskClick(mContext as Activity)
        }

        // Confirming the dialog asks PermissionUtil for the permission with request code 100;
        // cancelling does nothing.
        txtSensorTips.setOnClickListener {
            val dialog = DialogBuilder(mContext)
            dialog.setIconRes(R.drawable.icon_sensor_step)
                .setHeader("身体运动")
                .setTitle(ResourceUtils.getString(R.string.dialog_step_sensor_title))
                .setContent(ResourceUtils.getString(R.string.dialog_step_sensor_tips))
                .setOnButtonClickListener(object : DialogBuilder.OnButtonClickListener {
                    override fun onConfirm() {
                        // 拉起运在运动权限
                        PermissionUtil.requestPermission(
                            mContext as Activity,
                            100
                        )
                    }

                    override fun onCancel() {

                    }
                })
            dialog.show()
        }

        // Shows the loading indicator before signing in, so mContext has to be a BaseActivity.
        ivSignIn?.click {
            (mContext as BaseActivity).showLoading()
            SignManager.signIn(mContext as BaseActivity, false)
        }

        ivCustomService.setOnClickListener {
            PromptDialog(mContext).show()
        }
        // ll_cash is looked up with a safe call, so a layout without that view gets no listener;
        // its clicks go through onClick.
        itemView.findViewById<View>(R.id.ll_cash)?.setOnClickListener(this)
    }

    override fun bind(context: Context, bean: WalkModuleBean) {
        super.bind(context, bean)
        StepManager.getInstance().addDataListener(this)
        StepRewardManager.getInstance().addListener(this)
        // Removes every sign-status observer owned by the activity, including any added elsewhere
        // under that owner, before attaching the one below, so repeated binds leave a single
        // observer.
        SignManager.getSignStatus().removeObservers(context as BaseActivity)
        // The sign-in icon shows only when the status is true; false or null hides it.
        SignManager.getSignStatus()
            .observe(context as BaseActivity, Observer { it ->
                ivSignIn?.visibility = if (it == true) View.VISIBLE else View.GONE
            })
        // Requests the sign status once the observer is in place.
        SignManager.queryStatus()

        // Both observers need a lifecycle owner, so they are skipped when mContext is not a
        // ComponentActivity.
        if (mContext is ComponentActivity) {
            // Passing this holder keeps re-binds from stacking observers, because LiveData ignores
            // an observer that is already registered with the same owner.
            CashRedPacketManager.getInstance().redPacketLiveData.observe(mContext as ComponentActivity, this)
            CommonManager.getInstance().moneyLiveData.observe(mContext as ComponentActivity, moneyObserver)
        }
        ImageLoader.load(mContext, imgBoyWalk, R.drawable.boy_walk)
        SvgaLoader.load(svgaPacket, "home_hand_pakcet.svga")

        // 在登录前有一个默认流程
        if (!UserSession.isLoggedIn()) {
            // Logged-out users get step text 0 and three placeholder bubbles, while logged-in
            // users wait for the manager callbacks.
            updateStepCount()
            updateBubbles(null)
        }
    }

    override fun onStepDataChanged(stepDataList: List<StageInfo>) {
        updateStepCount()
    }

    /**
     * On each new bubble list, refreshes the sensor tip, the step text and the bubbles, in that
     * order.
     */
    override fun onBubbleListChanged(bubbleList: List<BubbleData>) {
        updateSensorTips()
        updateStepCount()
        updateBubbles(bubbleList)
    }

    override fun onSensorStateChanged() {
        updateSensorTips()
    }

    /**
     * Ignores bean. When a red packet is available, it hides luckBubbleThree, whose spot the
     * packet takes, and hands redPacketBubble to CashRedPacketManager; otherwise it hides the
     * red-packet bubble.
     */
    fun onRedPacketChanged(bean: RedPacketBubbleBean?) {
        if (CashRedPacketManager.getInstance().isRedPacketAvailable) {
            luckBubbleThree.visibility = View.GONE
            CashRedPacketManager.getInstance().bindBubbleView(redPacketBubble)
        } else {
            redPacketBubble.visibility = View.GONE
        }
    }

    private fun updateSensorTips() {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so older devices never
        // change the tip's visibility here.
        if (Build.VERSION.SDK_INT < 29) {
            return
        }
        //当前没有权限，显示身体运动提示，否则不显示
        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION)) {
            val string =
                mContext.resources.getString(R.string.home_step_sensor_tips)
            // The string resource holds HTML markup, which is parsed into styled text.
            val spanned = Html.fromHtml(string)
            txtSensorTips.text = spanned
            txtSensorTips.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the tip's space in the layout, so neighbouring views do not shift.
            txtSensorTips.visibility = View.INVISIBLE
        }
    }

    /**
     * 步数，时长，卡路里
     */
    private fun updateStepCount() {
        // When logged in, the text is written only if stepList is non-empty; with a null or empty
        // list the previous text stays. Example: stageIds [1000, 3000, 5000] set stepCount to
        // 5000, while tvStep shows StepManager's current step.
        if (UserSession.isLoggedIn()) {
            val step: Int = StepManager.getInstance().andStep
            val stepList = StepRewardManager.getInstance().stepList
            if (stepList?.isNotEmpty() == true) {
                stepCount = stepList[stepList.size - 1].stageId
                tvStep.text = step.toString()
            }
        } else {
            tvStep.text = 0.toString()
        }
    }

    private fun updateBubbles(bubbleList: List<BubbleData>?) {
        // Audit mode hides all four bubbles. A logged-in user first has the three luck bubbles
        // hidden, so that only types present in the list reappear. A logged-out user has the red
        // packet hidden and one shared placeholder sent to all three.
        if (PollingManager.isAuditMode()) {
            luckBubbleOne.visibility = View.GONE
            luckBubbleTwo.visibility = View.GONE
            luckBubbleThree.visibility = View.GONE
            redPacketBubble.visibility = View.GONE
        } else if (UserSession.isLoggedIn()) {
            luckBubbleOne.visibility = View.GONE
            luckBubbleTwo.visibility = View.GONE
            luckBubbleThree.visibility = View.GONE
            dispatchBubbles(bubbleList)
        } else {
            redPacketBubble.visibility = View.GONE
            // 游客登录显示一个默认值
            val bubbleData = BubbleData().apply {
                setCanShow(true)
                setDelay(50)
            }
            luckBubbleOne.setDataCheckToShow(bubbleData)
            luckBubbleTwo.setDataCheckToShow(bubbleData)
            luckBubbleThree.setDataCheckToShow(bubbleData)
        }
    }

    private fun dispatchBubbles(bubbleList: List<BubbleData>?) {
        // A null list changes nothing. Type 1 goes to luckBubbleThree unless a red packet is
        // available, type 2 to luckBubbleTwo and type 3 to luckBubbleOne; any other type is
        // skipped.
        bubbleList?.forEach { bean ->
            when (bean.type) {
                1 -> {
                    if (!CashRedPacketManager.getInstance().isRedPacketAvailable()) {
                        luckBubbleThree.setDataCheckToShow(bean)
                    }
                }
                2 -> {
                    luckBubbleTwo.setDataCheckToShow(bean)
                }
                3 -> {
                    luckBubbleOne.setDataCheckToShow(bean)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // ClickUtils.canClick gates repeated taps before the cash screen opens.
        if (!ClickUtils.canClick()) return
        if (v.id == R.id.ll_cash) {
            ActivityReporter.reportEntryClick("")
            CommonNavigator.openCash(itemView.context)
        }

    }

    override fun onAttached() {
        // A new callback is built on each attach, and the stepText argument is dropped.
        val listener = ProgressCallback { stepText, step -> onStepUpdate(stepText, step) }
        mStepListener = listener
        StepManager.getInstance().addStepChangeListener(listener)
    }

    override fun onDetached() {
        StepManager.getInstance().removeStepChangeListener(mStepListener)
    }

    /**
     * Lets the owner detach this holder from redPacketLiveData apart from the activity lifecycle.
     */
    override fun removeRedPacketObserver() {
        CashRedPacketManager.getInstance().redPacketLiveData.removeObserver(this)
    }

    /**
     * Releases the red-packet bubble when the row is recycled; unlike setBubbleActive, nothing
     * here resumes it.
     */
    override fun onViewRecycled() {
        redPacketBubble.release()
    }

    override fun setBubbleActive(active: Boolean) {
        // release stops the countdown where it is, and resume goes on from there.
        if (active) redPacketBubble.resume() else redPacketBubble.release()
    }

    /**
     * Removes only the two data listeners; the step-change callback goes in onDetached, and the
     * LiveData observers go with the activity lifecycle or removeRedPacketObserver.
     */
    override fun unregisterListeners() {
        StepManager.getInstance().removeDataListener(this)
        StepRewardManager.getInstance().removeListener(this)
    }

    override fun onBubbleHidden() {
    }

    override fun onBubbleClickDismiss(view: View) {
    }

    private fun onStepUpdate(stepText: String?, step: Int) {
        // Logged-out users keep the 0 set by updateStepCount instead of live steps.
        if (UserSession.isLoggedIn()) {
            tvStep.text = step.toString()
            mLastStepValue = step
        }
    }

    companion object Factory {
        /**
         * Inflates walk_item_step without attaching it to parent, then builds the holder, whose
         * init registers listeners at once.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup?): WalkStepHolder {
            val view = inflater.inflate(R.layout.walk_item_step, parent, false)
            return WalkStepHolder(view)
        }
    }
}
