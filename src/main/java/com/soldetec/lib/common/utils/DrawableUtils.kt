/*
 * Builds GradientDrawable backgrounds filled with one colour and rounded by a radius. The resource
 * overload resolves the colour through the app context, then applies an alpha to the whole
 * drawable.
 */
package com.soldetec.lib.common.utils

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.soldetec.business.AppProvider

/** Solid rounded-rectangle backgrounds. */
object DrawableUtils {
    @JvmStatic
    fun createRoundDrawable(color: Int, radius: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        // cornerRadius is in pixels, so callers convert dp themselves.
        cornerRadius = radius.toFloat()
    }

    /** From a colour resource, with [alpha] (0..255). */
    @JvmStatic
    fun createRoundDrawable(colorRes: Int, radius: Int, alpha: Int): GradientDrawable =
        createRoundDrawable(ContextCompat.getColor(AppProvider.getContext(), colorRes), radius).apply { this.alpha = alpha }
}
