/*
 * Rounds half up after scaling by the system density; for example, 10dp at density 2.75 gives 27.5
 * + 0.5 = 28px.
 */
package com.soldetec.business.utils

import android.content.res.Resources

/** dp to px with the system's display metrics (no Activity needed). */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
}
