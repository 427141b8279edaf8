/*
 * Dialog with an ad material view that shows watch progress for the first source "7" recharge
 * item. When the context is a ComponentActivity, it observes RechargeManager.rechargeItems, and
 * each emission rebinds the button label and a four-entry progress list. Both buttons call the
 * RewardDialogListener, which may be null, and then dismiss. Back presses and outside touches are
 * turned off by the overrides below.
 */
package com.soldetec.business.cash.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.soldetec.business.ad.view.dialog.BaseAdDialog
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.app.business.cash.RechargeManager
import com.app.business.cash.VideoProgressAdapter
import com.soldetec.business.cash.bean.RechargeItemBean
import com.soldetec.business.cash.bean.VideoProgressItem
import com.soldetec.common.callback.RewardDialogListener
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.wanduoduo.R

class WatchProgressDialog(mContext: Context, private val listener: RewardDialogListener?) : BaseAdDialog(mContext) {
    private val contextRef = mContext

    /**
     * Created on first use, which happens in initViews when the adapter is attached to the
     * RecyclerView.
     */
    private val videoProgressAdapter by lazy { VideoProgressAdapter() }

    private fun getProgressAdapter(): VideoProgressAdapter {
        return videoProgressAdapter
    }

    override fun getRenderView(): BaseNativeAdRenderView? {
        return findViewById<CommonBigBtnAdMaterialView>(R.id.ad_material)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_watch_progress
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = getProgressAdapter()

        val activity = contextRef as? ComponentActivity
        activity?.let { lifecycleOwner ->
            RechargeManager.rechargeItems.observe(lifecycleOwner) { result ->
                result?.let { items ->
                    for (item in items) {
                        // Only the first source "7" item is bound. If the list has none, the
                        // button text and progress list keep what they showed before.
                        if (item.source == "7") {
                            bindRechargeItem(item)
                            break
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_go_on)?.let {
            // The listener is called before dismiss; with a null listener the dialog still closes.
            it.clickWithTrigger {
                listener?.onClickGoOn()
                dismiss()
            }
        }

        findViewById<ImageView>(R.id.iv_close)?.let {
            it.clickWithTrigger {
                listener?.onClickClose()
                dismiss()
            }
        }
    }

    /**
     * The button label depends only on whether status is "1". The list is then rebuilt as four
     * VideoProgressItem entries that all carry now_ad (0 when null). Their second argument runs
     * from 1 to 4, and only the fourth entry gets true.
     */
    fun bindRechargeItem(item: RechargeItemBean?) {
        item?.let {
            if (item.status == "1") {
                // 可提现
                findViewById<TextView>(R.id.tv_go_on).text = "立即提现"
            } else {
                findViewById<TextView>(R.id.tv_go_on).text = "观看视频"
            }

            // The list is cleared before adding, so repeated emissions replace the four entries
            // instead of piling up; notifyDataSetChanged then redraws the whole list.
            getProgressAdapter().data.clear()
            val dataList = mutableListOf<VideoProgressItem>()
            dataList.add(VideoProgressItem(item.now_ad ?: 0, 1, false))
            dataList.add(VideoProgressItem(item.now_ad ?: 0, 2, false))
            dataList.add(VideoProgressItem(item.now_ad ?: 0, 3, false))
            dataList.add(VideoProgressItem(item.now_ad ?: 0, 4, true))
            getProgressAdapter().addData(dataList)
            getProgressAdapter().notifyDataSetChanged()
        }
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * With this and the next override returning false, only the two buttons in initViews close the
     * dialog.
     */
    override fun isBackCancelable(): Boolean {
        return false
    }

    override fun isOutsideCancelable(): Boolean {
        return false
    }
}
