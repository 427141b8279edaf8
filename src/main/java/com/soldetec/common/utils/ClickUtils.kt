/*
 * Debounces view clicks by storing the last click time and the minimum gap as Long tags on the
 * view itself. Each click goes through isTriggerAllowed, which compares the gap and then records
 * the new time.
 */
package com.soldetec.common.utils

import android.view.View
import com.soldetec.wanduoduo.R

/**
 * 获取上次点击的时间, 初始化0
 */
private fun <T: View> getTriggerLastTime(view: T): Long {
    return if (view.getTag(R.id.triggerLastTimeKey) != null) {
        view.getTag(R.id.triggerLastTimeKey) as Long
    } else 0
}

private fun <T: View> setTriggerLastTime(view: T, time: Long) {
    view.setTag(R.id.triggerLastTimeKey, time)
}

/**
 * 获取延迟时间, 初始化-1
 */
private fun <T: View> getTriggerDelay(view: T): Long {
    return if (view.getTag(R.id.triggerDelayKey) != null) {
        view.getTag(R.id.triggerDelayKey) as Long
    } else -1
}

private fun <T: View> setTriggerDelay(view: T, delay: Long) {
    view.setTag(R.id.triggerDelayKey, delay)
}

/** 是否要触发点击事件 */
private fun <T: View> isTriggerAllowed(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    // 判断时间差是否大于设置的时间
    val result = currentTime - getTriggerLastTime(view) >= getTriggerDelay(view)
    // 更新上次点击时间
    setTriggerLastTime(view, currentTime)
    return result
}

/**
 * 扩展方法，为点击事件设置延迟和触发条件
 */
fun <T: View> T.clickWithTrigger(time: Long = 500, block: (T) -> Unit) {
    // 更新延迟时间
    setTriggerDelay(this, time)
    // 设置点击事件
    setOnClickListener {
        if (isTriggerAllowed(this)) {
            block(this)
        }
    }
}

/** The same trigger guard for callers that set a view's click by name. */
object ClickUtils {
    /**
     * The Java overloads let callers omit the 500 ms default.
     */
    @JvmStatic
    @JvmOverloads
    fun setSingleClickListener(view: View, time: Long = 500, callback: (View) -> Unit) =
        view.clickWithTrigger(time, callback)
}
