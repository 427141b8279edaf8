/*
 * Reads strings, colors and drawables through AppProvider's context, so callers need no context of
 * their own. getString uses the plain overload when no arguments are given, so the text is never
 * run through format; formatString is the same call under another name.
 */
package com.soldetec.business.utils

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.soldetec.business.AppProvider

/** Resources through the app's context. */
object ResourceUtils {
    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) AppProvider.getContext().getString(resId)
        else AppProvider.getContext().getString(resId, *args)

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppProvider.getContext(), resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppProvider.getContext(), resId)
}
