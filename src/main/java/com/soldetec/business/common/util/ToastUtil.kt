/*
 * Both overloads use the app context, so they work without an activity. Null or empty text shows
 * nothing.
 */
package com.soldetec.business.common.util

import android.widget.Toast
import com.soldetec.business.AppProvider

/** Short toasts with the app's context. */
object ToastUtil {
    @JvmStatic
    fun show(resId: Int) {
        show(AppProvider.getContext().getString(resId))
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(AppProvider.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
