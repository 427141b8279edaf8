// Interim (owner: misc) - delete when common/utils/CommonNavigator lands.
package com.soldetec.common.utils

import android.app.Activity

object CommonNavigator {
    @JvmStatic
    fun openUrl(activity: Activity?, url: String?) {}
}
