package com.soldetec.lib.common.util

import android.content.Context
import android.content.Intent

object ActivityUtils {
    @JvmStatic
    fun startActivity(context: Context?, cls: Class<*>) {
        context?.startActivity(Intent(context, cls))
    }
}
