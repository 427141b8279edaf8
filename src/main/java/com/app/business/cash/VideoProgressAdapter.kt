/*
 * Binds each video-progress item to a row whose number tag, icon, description and connector line
 * reflect how many videos have been watched against the item's position.
 */
package com.app.business.cash

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldetec.business.cash.bean.VideoProgressItem
import com.soldetec.wanduoduo.R

/**
 * 视频进度适配器
 */
class VideoProgressAdapter :
    BaseQuickAdapter<VideoProgressItem, BaseViewHolder>(R.layout.item_video_progress) {

    override fun convert(holder: BaseViewHolder, item: VideoProgressItem) {
        val line = holder.getView<View>(R.id.line)
        // The connector line is hidden only on the item flagged as the last tip.
        line.visibility = if (item.isLastTips) View.GONE else View.VISIBLE
        val txtTag = holder.getView<TextView>(R.id.txt_tag)
        val imgIcon = holder.getView<ImageView>(R.id.img_icon)
        val txtDesc = holder.getView<TextView>(R.id.txt_desc)

        txtTag.text = item.times.toString()
        txtDesc.text = "观看第${item.times}个视频"
        // Rows are recycled, so the icon and tag visibility are reset on every bind before a
        // branch may change them.
        imgIcon.visibility = View.GONE
        txtTag.visibility = View.VISIBLE

        // Branch order matters. With watchedTimes 2, the item with times 3 is the next video and
        // is highlighted, and items with times 2 or lower count as watched. Only a later unwatched
        // item flagged as last tip gets the reward text and icon, and any other later item is
        // grey.
        when {
            item.watchedTimes + 1 == item.times -> {
                // 下一个要观看的
                txtTag.setTextColor(Color.parseColor("#FFFFFF"))
                txtTag.setBackgroundResource(R.drawable.bg_ff5527_r12)
                txtDesc.setTextColor(Color.parseColor("#FF5529"))
            }
            item.watchedTimes >= item.times -> {
                // 已观看
                txtTag.text = ""
                txtTag.setBackgroundResource(R.drawable.icon_video_prog_watched)
                txtDesc.setTextColor(Color.parseColor("#00AE60"))
            }
            item.isLastTips -> {
                // 最后一个
                txtDesc.text = "最高提现5元"
                txtDesc.setTextColor(Color.parseColor("#FF5529"))
                imgIcon.visibility = View.VISIBLE
                txtTag.visibility = View.GONE
            }
            else -> {
                txtTag.setTextColor(Color.parseColor("#AFAFAF"))
                txtTag.setBackgroundResource(R.drawable.bg_stroke_e5e5e2_r12)
                txtDesc.setTextColor(Color.parseColor("#AFAFAF"))
            }
        }
    }
}
