/*
 * Builds a DoubleButton from a programmatic attribute set and checks that each custom attribute
 * reaches the inner doubleview_btn text view: its text, text color, pixel size and solid
 * background color. It also checks that the icon view shows its fixed multiplier label.
 */
package com.soldetec.common.view.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.TextView
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoubleButtonTest {
    @Test
    fun layoutAttributesReachTheirViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Colors given as #RRGGBB resolve to opaque ARGB, so #00FF00 is read back as 0xFF00FF00
        // and #FF0000 as 0xFFFF0000.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dbBackground, "#FF0000")
            .addAttribute(R.attr.dbText, "领取")
            .addAttribute(R.attr.dbTextColor, "#00FF00")
            .addAttribute(R.attr.dbTextSize, "20px")
            .build()
        val button = DoubleButton(activity, attrs)
        val text = button.findViewById<TextView>(R.id.doubleview_btn)
        assertEquals("领取", text.text.toString())
        assertEquals(0xFF00FF00.toInt(), text.currentTextColor)
        // The size is given in px, so getTextSize returns 20 whatever the screen density.
        assertEquals(20f, text.textSize)
        assertEquals(0xFFFF0000.toInt(), (text.background as ColorDrawable).color)
        assertEquals("x2倍", button.findViewById<TextView>(R.id.doubleview_icon).text.toString())
    }
}
