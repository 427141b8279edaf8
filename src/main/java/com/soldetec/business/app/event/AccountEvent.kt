/*
 * An immutable carrier for one account event. The data defaults to null, and @JvmOverloads also
 * gives Java callers a one-argument constructor.
 */
package com.soldetec.business.app.event

/** An account event sent through [EventCenter]: a type code and optional data. */
class AccountEvent @JvmOverloads constructor(private val type: Int, private val data: Any? = null) {
    fun getType(): Int = type
    fun getData(): Any? = data
}
