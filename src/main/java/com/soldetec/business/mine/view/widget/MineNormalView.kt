// The mine page's header view (id mine_normal_view).
package com.soldetec.business.mine.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.soldetec.business.app.base.BaseActivity

class MineNormalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun bindActivity(activity: BaseActivity) {}
}
