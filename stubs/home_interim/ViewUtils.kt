// Interim (owner: misc) - delete when common/view/ViewUtils lands.
package com.soldetec.common.view

import android.view.View

object ViewUtils {
    @JvmStatic
    fun setup(view: View) {}
}
