/*
 * An immutable carrier for one app-wide event. The data defaults to null, and @JvmOverloads also
 * gives Java callers a one-argument constructor.
 */
package com.soldetec.business.app.event

/** An app-wide event sent through [EventCounter]: a type code and optional data. */
class AppEvent @JvmOverloads constructor(private val type: Int, private val data: Any? = null) {
    fun getType(): Int = type
    fun getData(): Any? = data
}
