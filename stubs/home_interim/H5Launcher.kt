// Interim (owner: misc) - delete when nativeh5/launcher/H5Launcher lands.
package com.soldetec.business.nativeh5.launcher

import android.app.Activity

object H5Launcher {
    @JvmStatic
    fun open(activity: Activity?, url: String?) {}
}
