/*
 * Binds each ActiveItemBean into one walk_item_active tile: both texts, the tile's background
 * colour, its background art and an optional icon. BaseQuickAdapter calls convert once for each
 * row it shows.
 */
package com.soldetec.business.walk.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldetec.business.walk.view.bean.ActiveItemBean
import com.soldetec.wanduoduo.R

/** The hot-activity tiles of the walk list. */
class HomeActiveAdapter : BaseQuickAdapter<ActiveItemBean, BaseViewHolder>(R.layout.walk_item_active) {
    override fun convert(holder: BaseViewHolder, item: ActiveItemBean) {
        holder.setText(R.id.tv_active_title, item.title)
        holder.setText(R.id.tv_active_sub_title, item.subTitle)
        holder.itemView.setBackgroundColor(item.bgColor)
        holder.setImageResource(R.id.iv_active_bg, item.bgRes)
        val icon = holder.getView<ImageView>(R.id.iv_active_icon)
        // Both branches set visibility because rows are reused: an item without an icon (iconRes
        // -1) must hide the icon that an earlier item made visible.
        if (item.iconRes == -1) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageResource(item.iconRes)
        }
    }
}
