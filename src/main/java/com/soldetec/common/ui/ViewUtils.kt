/*
 * Single static helper. A null view is ignored, and the flags replace the view's existing system
 * UI flags rather than adding to them.
 */
package com.soldetec.common.ui

import android.view.View

object ViewUtils {
    /** Lays the view out under the status and navigation bars, which stay hidden until swiped in. */
    @JvmStatic
    fun setFullScreen(view: View?) {
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
