/*
 * Formats a millisecond span as zero-padded hours, minutes and seconds, with negatives counted as
 * zero.
 */
package com.soldetec.lib.common.util

import java.util.Locale

/** A remaining time as "HH:mm:ss". */
object TimeFormatter {
    @JvmStatic
    fun format(millis: Long): String {
        // Sub-second remainders are dropped, so 3,725,999 ms becomes 3725 s, shown as "01:02:05".
        val total = (if (millis < 0) 0 else millis) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }
}
