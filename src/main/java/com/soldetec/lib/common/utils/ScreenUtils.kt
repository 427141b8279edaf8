/*
 * Reads display metrics and the status bar height, and changes the status bar icon shade and soft
 * keyboard visibility for an Activity. Every method tolerates a null context or activity, either
 * by falling back or by returning early.
 */
package com.soldetec.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Screen size, status bar and soft keyboard helpers. */
object ScreenUtils {
    /**
     * A null context falls back to the system Resources instead of failing.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's "status_bar_height" dimen by name and returns 0 when no such id
        // exists.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Dark status bar text and icons when [dark], light ones otherwise. */
    @JvmStatic
    fun setStatusBarTextColor(activity: Activity?, dark: Boolean) {
        val decor = activity?.window?.decorView ?: return
        // The light-status-bar flag exists only from API 23 (M), so on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = decor.systemUiVisibility
            // Only this one bit is set or cleared, so any other systemUiVisibility flags already
            // on the decor view are kept.
            decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity?) {
        if (activity == null) return
        // Any view's window token is enough to hide the keyboard, so the decor view is the
        // fallback when nothing has focus.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
