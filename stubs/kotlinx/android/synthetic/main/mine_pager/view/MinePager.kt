/*
 * Looks up mine_pager child views by id on every access, without caching.
 */
package kotlinx.android.synthetic.main.mine_pager.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.mine.view.widget.MineNormalView
import com.soldetec.wanduoduo.R

val View.iv_mine_head_bg: ImageView get() = findViewById(R.id.iv_mine_head_bg)
val View.mine_normal_view: MineNormalView get() = findViewById(R.id.mine_normal_view)
val View.rl_yinsi_set_bar: View get() = findViewById(R.id.rl_yinsi_set_bar)
val View.rl_yinsi: View get() = findViewById(R.id.rl_yinsi)
val View.rl_fankui_bar: View get() = findViewById(R.id.rl_fankui_bar)
val View.mine_adv_material_view: BaseNativeAdRenderView get() = findViewById(R.id.mine_adv_material_view)
val View.ll_bottom_bar_container: LinearLayout get() = findViewById(R.id.ll_bottom_bar_container)
