/*
 * Null-tolerant parsing and highlighting of text.
 */
package com.soldetec.lib.common.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Lenient parsing of backend values. */
object ParseUtil {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /**
     * Trims, then tries an Int and falls back to a Double cut toward zero: " 12.7" gives 12, while
     * "abc" or null gives def.
     */
    @JvmStatic
    @JvmOverloads
    fun parseInt(text: String?, def: Int = 0): Int =
        text?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: def

    /** [text] with every occurrence of [part] in [color]. */
    @JvmStatic
    fun parseColorText(text: String, part: String?, color: Int): CharSequence {
        val span = SpannableString(text)
        if (part.isNullOrEmpty()) return span
        var at = text.indexOf(part)
        while (at >= 0) {
            span.setSpan(ForegroundColorSpan(color), at, at + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching again from the end of the match keeps matches from overlapping: with part
            // "aa", "aaa" colours only its first two characters.
            at = text.indexOf(part, at + part.length)
        }
        return span
    }
}
