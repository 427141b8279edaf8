package com.soldetec.lib.common.util

import java.util.Calendar

object DateUtils {
    /** Whether [time] (ms) falls on today's date in this time zone. */
    @JvmStatic
    fun isToday(time: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
