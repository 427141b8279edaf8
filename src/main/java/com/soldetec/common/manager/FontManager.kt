/*
 * Eager singleton whose typeface is always the platform's bold default; getInstance is static so
 * Java callers can reach it.
 */
package com.soldetec.common.manager

import android.graphics.Typeface

/** The typeface of emphasised numbers and selected tab names. */
class FontManager private constructor() {
    val typeface: Typeface = Typeface.DEFAULT_BOLD

    companion object {
        private val instance = FontManager()

        @JvmStatic
        fun getInstance(): FontManager = instance
    }
}
