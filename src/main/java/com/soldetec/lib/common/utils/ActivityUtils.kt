/*
 * Builds an explicit Intent for a class, adds the optional extras and flags, and starts it from
 * whatever context is given. A null context does nothing.
 */
package com.soldetec.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Starting a screen by class, from any context. */
object ActivityUtils {
    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Context?, clazz: Class<out Activity>, extras: Bundle? = null, flags: Int = 0) {
        if (context == null) return
        val intent = Intent(context, clazz).addFlags(flags)
        if (extras != null) intent.putExtras(extras)
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
