/*
 * Null-tolerant text helpers that never throw. Missing or bad input gives false, 0 or the base url
 * instead of an exception, and appendQuery picks the joining character from what the url already
 * holds.
 */
package com.soldetec.lib.common.util

/** Text helpers: emptiness, lenient number parsing, URL query appending. */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /** The integer in [text], or 0 when it is empty or not a number. */
    @JvmStatic
    fun parseInt(text: String?): Int = ParseUtil.parseInt(text, 0)

    /**
     * The text is trimmed first, so " 3.5 " gives 3.5, while null, blank or non-numeric text gives
     * 0.0.
     */
    @JvmStatic
    fun parseDouble(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0

    /** A reward amount (coins) as a number; a decimal text is cut to its whole part, junk gives 0. */
    @JvmStatic
    fun parseReward(text: String?): Long = text?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: 0L

    /** Appends [query] ("a=1&b=2") to [url] with "?" or "&" as the url needs. */
    @JvmStatic
    fun appendQuery(url: String?, query: String?): String {
        val base = url ?: ""
        if (query.isNullOrEmpty()) return base
        return when {
            !base.contains('?') -> "$base?$query"
            // A url that already ends in a separator keeps it single: "p?" with "a=1" gives
            // "p?a=1".
            base.endsWith('?') || base.endsWith('&') -> base + query
            else -> "$base&$query"
        }
    }
}
