/*
 * Looks up home_web_pager child views by id on every access.
 */
package kotlinx.android.synthetic.main.home_web_pager.view

import android.view.View
import android.view.ViewGroup
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.wanduoduo.R

val View.ll_huodong: ViewGroup get() = findViewById(R.id.ll_huodong)
val View.adv_material_view: BaseNativeAdRenderView get() = findViewById(R.id.adv_material_view)
