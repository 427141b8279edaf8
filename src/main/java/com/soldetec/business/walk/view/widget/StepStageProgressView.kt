/*
 * Renders a five-stage step-reward track. setData first finds the current stage and moves the
 * shared progress bar to it, then binds each stage's status label, step count and icon by stage
 * number. bindStage maps the status and canReceive values to one of three display states. It then
 * enlarges and highlights the stage equal to currentStage, so currentStage has to be settled
 * before any stage is bound.
 */
package com.soldetec.business.walk.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.soldetec.business.walk.view.bean.StageInfo
import com.soldetec.common.view.widget.ImageProgressView
import com.soldetec.wanduoduo.R

class StepStageProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are display states chosen in bindStage, not the raw status values carried by
         * StageInfo.
         */
        private const val STAGE_RECEIVING = 1
        private const val STAGE_RECEIVED = 3
        private const val STAGE_NO_ENOUGH = 4
    }

    private val context: Context = context
    /**
     * This holds the stage number of the last listed entry with status above zero. It is never
     * reset, so a later list whose statuses are all zero keeps the previous value.
     */
    private var currentStage: Int = 0

    private val whiteColor: Int = Color.parseColor("#FFFFFF")

    /**
     * The 99 alpha byte makes this white partly transparent. It is used for secondary text.
     */
    private val translucentWhiteColor: Int = Color.parseColor("#99FFFFFF")
    private val goldColor: Int = Color.parseColor("#FFDB98")


    init {
        // The findViewById lookups in setData rely on ids from this layout. Clipping is turned off
        // so children may draw outside this container and its padding.
        inflate(context, R.layout.view_step_stage_progress, this)
        clipChildren = false
        clipToPadding = false
    }

    fun setData(list: List<StageInfo>?) {
        // A null list leaves the progress bar and every stage untouched.
        if (list == null) {
            return
        }
        // The last qualifying entry wins. For example, statuses 1, 2, 0, 0, 0 for stages 1 to 5
        // give currentStage 2.
        for (stageInfo in list) {
            if (stageInfo.status > 0) {
                currentStage = stageInfo.stageNo
            }
        }
        val stageProgressView: ImageProgressView = findViewById(R.id.stage_progress)
        // This also runs for an empty list, which passes the existing currentStage.
        stageProgressView.setStageProgress(currentStage)

        for (stageInfo in list) {
            // Stage numbers outside 1 to 5 are skipped. A duplicate stage number rebinds the same
            // views, so the later entry is what shows.
            when (stageInfo.stageNo) {
                1 -> {
                    bindStage(
                        stageInfo,
                        findViewById(R.id.tv_stage1_status),
                        findViewById(R.id.tv_stage1),
                        findViewById(R.id.iv_stage1)
                    )
                }

                2 -> {
                    bindStage(
                        stageInfo,
                        findViewById(R.id.tv_stage2_status),
                        findViewById(R.id.tv_stage2),
                        findViewById(R.id.iv_stage2)
                    )
                }

                3 -> {
                    bindStage(
                        stageInfo,
                        findViewById(R.id.tv_stage3_status),
                        findViewById(R.id.tv_stage3),
                        findViewById(R.id.iv_stage3)
                    )
                }

                4 -> {
                    bindStage(
                        stageInfo,
                        findViewById(R.id.tv_stage4_status),
                        findViewById(R.id.tv_stage4),
                        findViewById(R.id.iv_stage4)
                    )
                }

                5 -> {
                    bindStage(
                        stageInfo,
                        findViewById(R.id.tv_stage5_status),
                        findViewById(R.id.tv_stage5),
                        findViewById(R.id.iv_stage5)
                    )
                }
            }
        }
    }

    private fun bindStage(
        stageInfo: StageInfo?,
        tvStageStatus: TextView,
        tvStep: TextView,
        ivStage: ImageView
    ) {
        if (stageInfo == null) {
            return
        }
        // Status 1 becomes receiving only when canReceive is 1, and otherwise received. Statuses 2
        // and 3 are receiving, and 0 is not enough. Any other value, such as -1 or 4, shows as
        // received.
        when (stageInfo.status) {
            1 -> {
                if (stageInfo.canReceive == 1) STAGE_RECEIVING else STAGE_RECEIVED
            }
            2, 3 -> STAGE_RECEIVING
            0 -> STAGE_NO_ENOUGH
            else -> STAGE_RECEIVED
        }.also {
            // The step count text is set for every state before the state-specific colors are
            // applied.
            tvStep.text = "${stageInfo.stepCount}步"
            when (it) {
                STAGE_RECEIVING -> {
                    tvStageStatus.text = "待领取"
                    tvStageStatus.setTextColor(goldColor)
                    tvStep.setTextColor(translucentWhiteColor)
                    ivStage.setImageResource(R.drawable.stage_status_normal)
                }
                STAGE_RECEIVED -> {
                    tvStageStatus.text = "已领取"
                    tvStageStatus.setTextColor(translucentWhiteColor)
                    tvStep.setTextColor(translucentWhiteColor)
                    ivStage.setImageResource(R.drawable.stage_status_normal)
                }
                STAGE_NO_ENOUGH -> {
                    tvStageStatus.text = "未达标"
                    tvStageStatus.setTextColor(whiteColor)
                    tvStep.setTextColor(translucentWhiteColor)
                    ivStage.setImageResource(R.drawable.stage_status_unenough)
                }
            }
            // This runs after the state styling, so it overrides it. In the example above, stage 2
            // gets a white step count and the current-receive icon instead of the icon its state
            // chose. Sizes are in sp, and all other stages drop to 11.
            if (currentStage == stageInfo.stageNo) {
                tvStageStatus.textSize = 14f
                tvStep.textSize = 12f
                tvStep.setTextColor(whiteColor)
                ivStage.setImageResource(R.drawable.stage_status_current_receive)
            } else {
                tvStageStatus.textSize = 11f
                tvStep.textSize = 11f
            }
        }
    }
}
