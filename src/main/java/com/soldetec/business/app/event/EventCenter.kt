/*
 * One shared Observable. sendEvent marks it changed first, since Observable notifies no one
 * otherwise, then hands each observer a new AccountEvent.
 */
package com.soldetec.business.app.event

import java.util.Observable

/** The account event bus: observers receive an [AccountEvent] for every type sent. */
class EventCenter private constructor() : Observable() {
    companion object {
        private val instance = EventCenter()

        @JvmStatic
        fun getInstance(): EventCenter = instance
    }

    @JvmOverloads
    fun sendEvent(type: Int, data: Any? = null) {
        setChanged()
        notifyObservers(AccountEvent(type, data))
    }
}
