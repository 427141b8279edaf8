/*
 * Runs the home video task card's cash packet flow as one shared manager, keeping the latest task
 * info in a LiveData that decides what a click does. A status 1 task opens a packet dialog: a
 * watched reward video leads to opening the packet, then an optional doubled open, and then a
 * lucky draw if the refreshed task allows one. A status 2 task goes straight to the draw, whose
 * winnings can be withdrawn. Each dialog closed without a reward shows a small interstitial ad.
 * The last draw result is stored in drawCount, so withdrawing a draw prize depends on a draw
 * having run first.
 */
package com.soldetec.business.cashpacket

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.app.business.cash.RechargeManager
import com.soldetec.business.cashpacket.dialog.CashDialog
import com.soldetec.business.cashpacket.dialog.CashResultDialog
import com.soldetec.business.cashpacket.dialog.LuckyDrawDialog
import com.soldetec.business.cashpacket.dialog.PacketDialog
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.main.view.widget.RewardDialog
import com.soldetec.business.sign.SignManager
import com.soldetec.business.takecash.WithdrawManager
import com.soldetec.business.takecash.bean.WithdrawParams
import com.soldetec.business.takecash.dialog.WithdrawAuthDialog
import com.soldetec.business.walk.bean.HomeVideoTaskInfo
import com.soldetec.common.callback.RewardDialogListener
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 首页视频任务卡片 - 红包任务管理
 * 封装红包/提现逻辑
 */
class HomeVideoCashTaskManager {

    companion object {
        /**
         * Lazy singleton created under a lock, so concurrent first calls still share one manager
         * and one taskLiveData.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeVideoCashTaskManager()
        }
    }

    // 任务数据
    val taskLiveData = MutableLiveData<HomeVideoTaskInfo>()

    // 抽奖结果中的第三项，提现时作为来源参数
    private var drawCount = -1

    // 提现管理
    private val withdrawManager by lazy {
        // Created on first withdrawal and reused by both withdraw dialogs.
        WithdrawManager()
    }

    /**
     * 获取协程作用域
     */
    fun getScope(context: Context): CoroutineScope {
        // An activity's lifecycleScope cancels launched work when the activity is destroyed. Any
        // other context gets a new MainScope on each call, which no lifecycle cancels.
        return if (context is ComponentActivity) {
            context.lifecycleScope
        } else {
            MainScope()
        }
    }

    /**
     * 获取任务数据
     * @param onFetchCallback 数据回调，获取成功时回传 true
     */
    fun fetchTaskInfo(onFetchCallback: ((Boolean) -> Unit)? = null) {
        // Logged-out users get no request and no callback invocation, so callers cannot rely on
        // the callback to end a wait.
        if (!UserSession.isLoggedIn()) return

        // The callback is only ever invoked with true, after the LiveData has already been
        // updated.
        CashPacketManager.queryTaskInfo { taskInfo ->
            taskLiveData.value = taskInfo
            onFetchCallback?.invoke(true)
        }
    }

    /**
     * 处理现金红包任务点击逻辑
     *
     * 状态1弹出开红包弹窗，状态2进入抽奖
     *
     * @param activity 宿主 Activity
     */
    fun handleTaskClick(activity: Activity) {
        // Reads only the cached value, so a task that was never fetched (null) or any status other
        // than 1 or 2 makes the click do nothing.
        val task = taskLiveData.value

        when {
            // 状态1：可以开红包 (status == 1)
            task?.status == 1 -> {
                // The dialog's result means "open" when true. Opening uses the plain, non-double
                // path, so the reward dialog that follows can still offer doubling.
                val packetDialog = PacketDialog(activity)
                packetDialog.setOnResult { isOpen ->
                    if (isOpen) {
                        // 开启：看视频 -> 开红包
                        openPacket(activity, false)
                    } else {
                        showSmallInsertAd(activity)
                    }
                }
                // 弹窗关闭后签到
                packetDialog.setOnDismissListener {
                    // Runs on every dismissal, whether or not the packet was opened. A host that
                    // is not a BaseActivity is passed as null.
                    SignManager.signIn(activity as? BaseActivity, true)
                }
                packetDialog.requestInfo.gameType = "bigtcdb"
                packetDialog.show()
            }

            // 状态2：可以抽奖 (status == 2)
            task?.status == 2 -> {
                openLuckyDraw(activity)
            }
        }
    }

    /**
     * Checks the cached task after a packet reward, so a draw follows only when the data already
     * shows status 2.
     */
    private fun openLuckyDrawIfAvailable(activity: Activity) {
        val currentTask = taskLiveData.value
        // 如果现在有资格再抽一次（status=2），接着抽
        if (currentTask?.status == 2) {
            openLuckyDraw(activity)
        }
    }

    /**
     * 开红包后现金奖励的弹窗
     */
    private fun showCashDialog(
        activity: Activity,
        money: String,
        isCanDouble: Boolean
    ) {
        val cashDialog = CashDialog(activity, money, isCanDouble)
        // Doubling needs both the user's choice and isCanDouble. A doubled reward's dialog arrives
        // with isCanDouble false, so choosing to continue there only shows the ad and checks for a
        // draw.
        cashDialog.setOnChoice { isDouble ->
            if (isDouble && isCanDouble) {
                // 用户选择继续（开启双倍）：看视频 -> 开双倍
                openPacket(activity, true)
            } else {
                // 用户关闭：显示插屏 -> 抽奖
                showSmallInsertAd(activity)
                openLuckyDrawIfAvailable(activity)
            }
        }
        cashDialog.requestInfo.gameType = "bigtcdb"
        cashDialog.show()
    }

    /**
     * 开红包后非现金奖励的弹窗
     */
    private fun showCoinRewardDialog(
        activity: Activity,
        money: String,
        isCanDouble: Boolean
    ) {
        // With doubling disallowed, "go on" falls through to the ad and the lucky draw check,
        // while close shows only the ad.
        val dialog = RewardDialog(activity, money, isCanDouble, object : RewardDialogListener {
            override fun onClickGoOn() {
                if (isCanDouble) {
                    // 点击继续 => 开启双倍
                    openPacket(activity, true)
                } else {
                    showSmallInsertAd(activity)
                    openLuckyDrawIfAvailable(activity)
                }
            }

            override fun onClickClose() {
                showSmallInsertAd(activity)
            }
        })
        dialog.requestInfo.gameType = "bigtcdb"
        dialog.setOnDismissListener {
        }
        dialog.show()
    }

    /**
     * 抽奖结果弹窗处理
     */
    private fun showLuckyDrawResult(
        activity: Activity,
        money: String,
        isWon: Boolean
    ) {
        // A win shows the prize with a withdraw choice. A loss only shows a toast, with no ad and
        // no further dialog.
        if (isWon) {
            val cashResultDialog = CashResultDialog(activity, money)
            cashResultDialog.setOnChoice {
                if (it) {
                    // Passes along the draw's money string unchanged as the withdrawal amount.
                    showLuckyDrawWithdrawDialog(activity, money)
                } else {
                    showSmallInsertAd(activity)
                }
            }
            cashResultDialog.requestInfo.gameType = "bigtcdb"
            cashResultDialog.show()
        } else {
            ToastUtil.show("很遗憾未抽中，再接再励")
        }
    }

    /**
     * 显示提现对话框
     */
    fun showWithdrawDialog(
        activity: Activity,
        money: String,
        sourceFrom: String
    ) {
        // Public entry for withdrawing with a caller-chosen sourceFrom. The second argument, "2",
        // is passed unexplained, and the success and failure callbacks do nothing.
        val withdrawAuthDialog = WithdrawAuthDialog(
            activity,
            "2",
            object : RewardDialogListener {
                override fun onClickGoOn() {
                    val withdrawParams = WithdrawParams().apply {
                        this.sourceFrom = sourceFrom
                        this.amount = money
                        this.gameType = "bigtcdb"
                    }
                    withdrawManager.startWithdraw(activity, withdrawParams, object : WithdrawManager.WithdrawCallback {
                        override fun success() {}
                        override fun failed() {}
                    })
                }

                override fun onClickClose() {
                    showSmallInsertAd(activity)
                }

            }
        )
        withdrawAuthDialog.requestInfo.gameType = "bigtcdb"
        withdrawAuthDialog.show()
    }

    /**
     * 抽奖结果 - 显示提现弹窗
     */
    private fun showLuckyDrawWithdrawDialog(activity: Activity, money: String) {
        val withdrawAuthDialog = WithdrawAuthDialog(
            activity,
            "2",
            object : RewardDialogListener {
                override fun onClickGoOn() {
                    val withdrawParams = WithdrawParams().apply {
                        // Uses the third value of the most recent draw. It is still -1 if no draw
                        // has stored one yet.
                        this.sourceFrom = drawCount.toString()
                        this.amount = money
                        this.gameType = "bigtcdb"
                    }
                    withdrawManager.startWithdraw(activity, withdrawParams, null)
                }

                override fun onClickClose() {
                    showSmallInsertAd(activity)
                }

            }
        )
        withdrawAuthDialog.requestInfo.gameType = "bigtcdb"
        withdrawAuthDialog.show()
    }

    /**
     * 开启红包
     * @param activity 宿主 Activity
     * @param isOpenDouble 是否开启双倍
     */
    private fun openPacket(activity: Activity, isOpenDouble: Boolean) {
        // Everything waits for the reward video inside the scope. If the video is not watched to
        // the end, nothing is opened or refreshed.
        getScope(activity).launch {
            if (!awaitRewardVideo(activity)) {
                return@launch
            }

            // A normal open sends the cached task info. A doubled open takes no task argument.
            val rewardPair = if (!isOpenDouble) {
                // 普通开启
                CashPacketManager.openPacketReward(taskLiveData.value)
            } else {
                // 双倍开启
                CashPacketManager.openDoublePacket()
            }

            // 无论成功失败，刷新数据
            refreshData(activity)

            if (rewardPair != null) {
                val rewardType = rewardPair.first
                // Only a reward type of exactly 1 is treated as cash. A null type and every other
                // value go to the coin dialog with the raw amount.
                if (rewardType == null || rewardType != 1) {
                    // 非现金奖励：显示奖励弹窗
                    val rewardAmount = rewardPair.second
                    showCoinRewardDialog(activity, rewardAmount.toString(), !isOpenDouble)
                } else {
                    // 现金奖励：显示现金弹窗
                    val rewardNum = rewardPair.second
                    var moneyStr = "0.00"
                    // Cash arrives in cents. For example, 150 becomes 1.5f and is formatted as
                    // "1.50", while 0 or less stays "0.00".
                    if (rewardNum > 0L) {
                        // 分转元
                        val yuan = rewardNum * 1f / 100
                        moneyStr = DecimalFormat("0.00").format(yuan.toDouble())
                    }
                    // Doubling is offered only after a normal open, which keeps the flow from
                    // chaining doubled opens.
                    showCashDialog(activity, moneyStr, !isOpenDouble)
                }
            }
        }
    }

    /**
     * 刷新红包数据
     */
    private fun refreshData(context: Context) {
        // These three refreshes run in order inside one coroutine.
        getScope(context).launch {
            fetchTaskInfo()
            RechargeManager.getRechargeItem()
            CommonManager.getInstance().refresh()
        }
    }

    /**
     * 抽奖
     */
    private fun openLuckyDraw(activity: Activity) {
        // Starts as a non-winning placeholder, so closing before the draw result arrives reports a
        // loss with "0".
        var result: Triple<Int, String, Int>? = Triple(0, "0", 0)
        val luckyDrawDialog = LuckyDrawDialog(activity)
        luckyDrawDialog.setOnStart {
            getScope(activity).launch {
                // A null result sets drawCount to 0 and the dialog text to "0". On a successful
                // close with a null result, no result dialog is shown.
                result = CashPacketManager.drawLuckyPacket()
                // Kept so that showLuckyDrawWithdrawDialog can send it as sourceFrom.
                drawCount = result?.third ?: 0
                luckyDrawDialog.setMoneyText(result?.second ?: "0")
            }
        }
        // 弹窗关闭后签到
        luckyDrawDialog.setOnDismissListener {
            SignManager.signIn(activity as? BaseActivity, true)
        }
        // A failed close skips both the refresh and the result dialog. The dismissal sign-in still
        // runs.
        luckyDrawDialog.setOnClose { isSuccess ->
            if (isSuccess) {
                refreshData(activity)
                result?.let {
                    // A first value of exactly 1 marks a win, and any other value is a loss.
                    val isWon = it.first == 1
                    showLuckyDrawResult(activity, it.second, isWon)
                }
            }
        }
        luckyDrawDialog.requestInfo.gameType = "bigtcdb"
        luckyDrawDialog.show()
    }

    private fun showSmallInsertAd(activity: Activity) {
        // Builds a new factory for each call for the "insertsmallall" placement, with no result
        // listener.
        InterstitialAdFactory().loadDialogCloseFullScreenAd(
            activity,
            "insertsmallall",
            null
        )
    }

    /**
     * 挂起看视频
     */
    private suspend fun awaitRewardVideo(context: Context): Boolean = suspendCancellableCoroutine { cont ->
        if (context is Activity) {
            // The callback is destructured by position: the first component is the status, and the
            // third is not used here.
            VideoAdFactory.watchNewUserVideoWithCallback(
                context,
                "rewardvideoxrfl"
            ) { (status, _, adValueParams) ->
                if (status == 0) {
                    // play-over
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                } else {
                    // Status 2 is reported as a playback error. Any other non-zero status is
                    // reported as a missing video, and both resume with false.
                    if (status == 2) {
                        ToastUtil.show("视频播放异常，请稍后重试")
                    } else {
                        ToastUtil.show("视频不见了，请下次再试")
                    }
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }
            }
        }
    }
}
