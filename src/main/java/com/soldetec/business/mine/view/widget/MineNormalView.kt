// The mine page's header view (id mine_normal_view): the user's coins and balance.
package com.soldetec.business.mine.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.common.manager.CommonManager
import com.soldetec.wanduoduo.R

/**
 * Inflates its layout into itself; the coin and balance text stays as laid out until bindActivity
 * delivers a value.
 */
class MineNormalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.mine_normal_view, this)
    }

    /** Shows the (coins, balance in yuan) that CommonManager.refresh fetches, while [activity] lives. */
    fun bindActivity(activity: BaseActivity) {
        // With the activity as owner, values arrive only while it is started and the observer is
        // dropped on destroy; each call adds another observer.
        CommonManager.getInstance().balanceLiveData.observe(activity) {
            findViewById<TextView>(R.id.tv_mine_coin).text = "金币 ${it.first}"
            findViewById<TextView>(R.id.tv_mine_money).text = "余额 ${it.second}元"
        }
    }
}
