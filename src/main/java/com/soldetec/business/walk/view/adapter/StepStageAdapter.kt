/*
 * Backs the stage carousel with a plain list. addAll appends stages, getItemCount reads the list's
 * size, and onBindViewHolder turns each stage's number, target and status into the three texts of
 * item_step_stage.
 */
package com.soldetec.business.walk.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.walk.view.bean.StageInfo
import com.soldetec.wanduoduo.R

/** The stage carousel of StepRewardActivity: one card per stage (number, target, state). */
class StepStageAdapter : RecyclerView.Adapter<StepStageAdapter.StageHolder>() {

    val data: MutableList<StageInfo> = mutableListOf()

    /**
     * Only appends and never notifies, so the caller must notify the adapter afterwards or the
     * carousel keeps the old count.
     */
    fun addAll(list: List<StageInfo>) {
        data.addAll(list)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageHolder =
        StageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_step_stage, parent, false))

    override fun onBindViewHolder(holder: StageHolder, position: Int) {
        val stage = data[position]
        // For stageNo 3 and targetStep 5000 the card reads 第3阶段 and 5000步.
        holder.title.text = "第${stage.stageNo}阶段"
        holder.step.text = "${stage.targetStep}步"
        // Same branching as StepRewardRedPacket.setData, so a card and the packet below it agree.
        // Status 1, or any value other than 0, 2 and 3, falls to the canReceive check.
        holder.state.text = when (stage.status) {
            0 -> "未达标"
            2, 3 -> "待领取"
            else -> if (stage.canReceive == 1) "可翻倍" else "已领取"
        }
    }

    class StageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_stage_title)
        val step: TextView = view.findViewById(R.id.tv_stage_step)
        val state: TextView = view.findViewById(R.id.tv_stage_state)
    }
}
