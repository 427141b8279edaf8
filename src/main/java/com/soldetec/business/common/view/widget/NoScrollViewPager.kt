/*
 * A ViewPager that neither intercepts nor consumes touches, so swipes never change pages.
 * setCurrentItem calls still do, and the pages' children still receive their own touches.
 */
package com.soldetec.business.common.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that does not page by swiping: only the tab bar switches pages. */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
