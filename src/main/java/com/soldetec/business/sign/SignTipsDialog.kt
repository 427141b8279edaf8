/*
 * Shows a daily sign-in dialog with a four-column grid of the reward items the caller supplies,
 * and runs the claim flow from its reward button. A claim takes the first item with status "1",
 * waits for a rewarded video, asks SignManager for the award, then opens a result dialog. When a
 * later item exists, that result dialog can open a progress dialog. signRewardList, signDays and
 * rewardAmount must be assigned before the view is built, because initView reads them when it
 * runs. Open, show and click events are all reported under one page id.
 */
package com.soldetec.business.sign

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldetec.business.activitylog.ActivityReporter
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.ad.factory.VideoAdFactory
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.common.view.dialog.BaseDialogFragment
import com.soldetec.business.utils.DensityUtils
import com.soldetec.business.ktx.parseIntOrDefault
import com.soldetec.business.main.view.widget.RewardDialog
import com.soldetec.common.view.widget.BreatheTextView
import com.soldetec.lib.common.util.ParseUtil
import com.soldetec.wanduoduo.R

import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SignTipsDialog : BaseDialogFragment() {

    /**
     * Given the list once in initView; its last item both spans two columns and gets the larger
     * icon.
     */
    private val adapter = SignRewardAdapter()

    /**
     * Read by initView, by each claim and by the follow-up dialogs. If it is null, the grid stays
     * empty and a claim shows the already-signed toast.
     */
    var signRewardList: List<SignRewardItemBean>? = null
    var signDays: Int = 0
    var rewardAmount: String? = null

    override fun initView() {
        requireView().findViewById<BreatheTextView>(R.id.tv_get_reward).startBreathing()
        val title = "每天签到有机会得${rewardAmount}元"
        view?.findViewById<TextView>(R.id.tv_reward_title)?.text =
            ParseUtil.parseColorText(title, rewardAmount + "元", Color.parseColor("#FFFFE45A"))
        view?.findViewById<TextView>(R.id.tv_total_sign)?.text = "已累计签到：${signDays}天"
        val layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { view ->
            ActivityReporter.reportPageShow("1000010")
            dismiss()
            InterstitialAdFactory()
                .loadDialogCloseFullScreenAd(requireContext() as Activity, "insertsmallall", null)
        }
        view
            ?.findViewById<RecyclerView>(R.id.rv_sign_list)
            ?.setLayoutManager(layoutManager)
        view?.findViewById<RecyclerView>(R.id.rv_sign_list)?.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        val spaceDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // With four columns, positions 0 to 3 form the first row.
                val position = parent.getChildLayoutPosition(view)

                // 第一行之后的项添加顶部间距
                if (position > 3) {
                    // For example, position 5 gets 9dp on top and, since 5 % 4 = 1, 7dp on the
                    // left; position 4 gets only the top gap.
                    outRect.top = DensityUtils.dp2px(9)
                }

                // 除了第一列（列索引=0）添加左间距
                if (position % 4 != 0) {
                    outRect.left = DensityUtils.dp2px(7)
                }
            }
        }

// 添加装饰器
        view?.findViewById<RecyclerView>(R.id.rv_sign_list)?.addItemDecoration(spaceDecoration)
        // The span lookup attached below reads adapter.data during layout, so it sees this list.
        adapter.setList(signRewardList)
        //最后一个占2列宽度
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With seven items, positions 4 and 5 take one column each and position 6 takes
                // two, which fills the second row.
                return if (position == (adapter.data.size - 1)) {
                    2 // 最后一个占2列宽度
                } else {
                    1 // 其他项目占1列宽度
                }
            }
        })

        //领取奖励
        requireView().findViewById<BreatheTextView>(R.id.tv_get_reward).setOnClickListener {
            ActivityReporter.reportPageClick("1000010")
            // If no item has status "1", only the toast runs and no video or request happens.
            val signBean= signRewardList?.firstOrNull { it.status == "1" }
            if (signBean == null) {
                ToastUtil.show("已签到")
                return@setOnClickListener
            }
            val baseActivity = requireActivity() as BaseActivity
            // Runs in the host activity's lifecycleScope, so the work keeps going after this
            // dialog is dismissed.
            baseActivity.lifecycleScope.launch {
                val watchAd = watchVideoAd(requireContext())
                // A failed video ends the flow with this dialog still open, and fetchAward is not
                // called.
                if(!watchAd) return@launch
                // A null id is sent as an empty string. A null award dismisses the dialog without
                // any result dialog.
                val award= SignManager.instance.fetchAward(signBean.id?:"")
                if(award==null){
                    dismiss()
                    return@launch
                }
                // first is the reward text and second decides which dialog opens. An empty reward
                // skips both dialogs but still dismisses.
                val reward= award.first
                val type= award.second
                if(reward.isNotEmpty()){
                    if(type=="2"){
                        val dialog= RewardDialog(baseActivity,reward,false,null)
                        dialog.show()
                    }else{
                        // One past the claimed item's index, so it points at the next item;
                        // claiming index 2 gives 3.
                        val signIndex = (signRewardList?.indexOf(signBean) ?: -1) + 1
                        // Parsed as a whole number and divided by 100: "250" becomes "2.5", and
                        // unparsable text becomes "0.0".
                        val rewardYuan= (parseIntOrDefault(reward, 0).toFloat() / 100).toString()
                        showSignResultDialog(rewardYuan, baseActivity, signIndex)
                    }
                }
                dismiss()
            }
        }
    }

    /**
     * 弹出签到领取结果页面
     */
    private fun showSignResultDialog(signReward: String, baseActivity: BaseActivity, nextSignIndex: Int) {
        val dialog = SignGetRewardResultDialog()
        dialog.setOnNextListener {
            // The progress dialog opens only while the index is inside the list, so claiming the
            // last item has no follow-up.
            if (nextSignIndex < (signRewardList?.size ?: 0)) {
                this@SignTipsDialog.showRewardProgressDialog(signReward, nextSignIndex, baseActivity)
            }
        }
        dialog.setReward(signReward)
        dialog.show(baseActivity.supportFragmentManager)
    }

    /**
     * 弹出签到领取进度页面
     */
    private fun showRewardProgressDialog(reward: String, nextSignIndex: Int, activity: BaseActivity) {
        // Uses the field's current value and shows nothing if it is null by then.
        val signRewardList = this.signRewardList ?: return
        val dialog = SignRewardProgressDialog()
        // The list's last item is always passed as the final target.
        dialog.setLastBean(signRewardList.getOrNull(signRewardList.size - 1))
        // When the next item is the last one, nextItem is null, so null money and time are passed;
        // with seven items, index 6 gives null.
        val nextItem:SignRewardItemBean? = if (nextSignIndex == signRewardList.size - 1) null else signRewardList.getOrNull(
            nextSignIndex
        )
        dialog.setReward(reward)
        dialog.setShowMoney(nextItem?.show_money)
        dialog.setTime(nextItem?.time)
        dialog.show(activity.supportFragmentManager)
    }

    // 观看激励视频，播放成功时返回true
    private suspend fun watchVideoAd(context: Context) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (context is BaseActivity) {
            // Status 0 resumes with true. Status 2 and every other nonzero status show different
            // toasts and resume with false.
            VideoAdFactory.watchRewardVideoWithCallback(context, "rewardvideoqiandao") { (status, _, adValueParams) ->
                if (status != 0) {
                    if (status == 2) {
                        ToastUtil.show("视频播放异常，请稍后重试")
                    }else{
                        ToastUtil.show("视频不见了，请下次再试")
                    }
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                } else {
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun show(manager: FragmentManager?) {
        super.show(manager)
        // Reported after super.show has run.
        ActivityReporter.reportPageOpen("1000010")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sing_in
    }


    override fun getDialogWidth() = DensityUtils.dp2px(307)

    override fun getDialogHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun getDialogTag() = "SignTipsDialog"


    private inner class SignRewardAdapter :
        BaseQuickAdapter<SignRewardItemBean, BaseViewHolder>(R.layout.adapter_sign_item) {

        override fun convert(holder: BaseViewHolder, item: SignRewardItemBean) {
            holder.setText(R.id.tv_sign_date, item.time)
            // Items with status "2" or "3" show the overlay, with the icon picked by which of the
            // two it is; other items hide it.
            if (item.status == "2" || item.status == "3") {
                holder.setVisible(R.id.fl_sign, true)
                holder.setImageResource(
                    R.id.iv_sign_status,
                    if (item.status == "2") R.drawable.ic_sign_get_reward else R.drawable.ic_un_sigg_get_reward
                )
            } else {
                holder.setVisible(R.id.fl_sign, false)
            }
            holder.setText(R.id.tv_reward_text, item.show_money)
            // Compares the holder's position to the last index, so the last item gets the larger
            // icon to match its two-column span.
            holder.setImageResource(
                R.id.iv_sign_reward_icon, if (holder.adapterPosition == data.size - 1)
                    R.drawable.ic_sign_reward_redpacket_max else
                    R.drawable.ic_sign_reward_redpacket
            )
        }
    }
}
