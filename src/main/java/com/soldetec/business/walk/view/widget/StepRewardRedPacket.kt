/*
 * A TextView whose label and tap action both come from the last StageInfo passed to setData,
 * through the same status switch used twice. Taps do nothing until setData has run and a callback
 * is set. After that, each tap calls exactly one of the four callback methods, passing the stage
 * and the source tag red_packet when a claim follows.
 */
package com.soldetec.business.walk.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.soldetec.business.walk.view.bean.StageInfo

/**
 * The red packet under the stage carousel: it shows what the centred stage offers and, on a tap,
 * tells the callback which claim applies. A reached stage is claimed; a claimed stage with
 * canReceive 1 has a cashback that a video unlocks; otherwise it is claimed already or not reached.
 */
class StepRewardRedPacket @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    interface OnStepRewardClickCallback {
        fun onStepRewardClick(stepData: StageInfo, from: String?)
        fun onLockedStepClick(stepData: StageInfo, from: String?)
        fun onClaimed()
        fun onLocked()
    }

    private var callback: OnStepRewardClickCallback? = null
    private var stage: StageInfo? = null

    init {
        gravity = Gravity.CENTER
        setOnClickListener { onPacketClick() }
    }

    fun setOnStepRewardClickCallback(callback: OnStepRewardClickCallback?) {
        this.callback = callback
    }

    fun setData(stage: StageInfo) {
        this.stage = stage
        // Status 2 with coin 50 shows 领取50金币. Status 1 with canReceive 1 shows the video label
        // with the same coin count. Status 1 with canReceive 0 shows 已领取.
        text = when (stage.status) {
            0 -> "暂未解锁"
            2, 3 -> "领取${stage.coin}金币"
            else -> if (stage.canReceive == 1) "看视频再领${stage.coin}金币" else "已领取"
        }
    }

    private fun onPacketClick() {
        val stage = stage ?: return
        val cb = callback ?: return
        // Mirrors setData's branches, so the action matches the label. Status 4, or any other
        // unlisted value, is handled like status 1.
        when (stage.status) {
            0 -> cb.onLocked()
            2, 3 -> cb.onStepRewardClick(stage, "red_packet")
            else -> if (stage.canReceive == 1) cb.onLockedStepClick(stage, "red_packet") else cb.onClaimed()
        }
    }
}
