// Interim (owner: ads) - delete when common/view/dialog/reward/RewardDialog.kt and RewardGoOnDialog.kt land.
package com.soldetec.common.view.dialog.reward

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.soldetec.business.ad.bean.AdRequestInfo
import com.soldetec.common.callback.RewardDialogListener

open class InterimRewardDialog(context: Context, texts: List<String?>, private val listener: RewardDialogListener?) : Dialog(context) {
    var requestInfo = AdRequestInfo("", "bignormal", "your_placement_id")
        private set

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        texts.filterNotNull().forEach { root.addView(TextView(context).apply { text = it }) }
        root.addView(TextView(context).apply {
            text = "继续"
            setOnClickListener { listener?.onClickGoOn(); dismiss() }
        })
        root.addView(TextView(context).apply {
            text = "关闭"
            setOnClickListener { listener?.onClickClose(); dismiss() }
        })
        setContentView(root)
    }
}

class RewardDialog(context: Context, title: String?, goOnText: String? = null, iconRes: Int = 0, listener: RewardDialogListener? = null) :
    InterimRewardDialog(context, listOf(title, goOnText), listener) {
    constructor(context: Context, title: String?, listener: RewardDialogListener? = null) : this(context, title, null, 0, listener)
}

class RewardGoOnDialog(context: Context, title: String?, description: String?, clickListener: RewardDialogListener?) :
    InterimRewardDialog(context, listOf(title, description), clickListener)
