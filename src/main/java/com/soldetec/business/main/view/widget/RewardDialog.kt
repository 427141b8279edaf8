package com.soldetec.business.main.view.widget

import android.app.Activity
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.wanduoduo.R

/** The coins just won; with [isCanDouble] the button offers to double them with a video. */
class RewardDialog(activity: Activity, coin: String, isCanDouble: Boolean, listener: RewardDialogListener?) :
    com.soldetec.common.view.dialog.reward.RewardDialog(
        activity, "恭喜获得${coin}金币", if (isCanDouble) "看视频翻倍" else null, R.drawable.icon_coin_result, listener
    )
