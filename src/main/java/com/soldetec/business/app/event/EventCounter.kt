/*
 * One shared Observable for app-wide events. The type-only overload wraps the code in an AppEvent
 * with null data, and every send marks the observable changed first so that observers are
 * notified.
 */
package com.soldetec.business.app.event

import java.util.Observable

/** The app-wide event bus: observers receive an [AppEvent] for every type notified. */
class EventCounter private constructor() : Observable() {
    companion object {
        private val instance = EventCounter()

        @JvmStatic
        fun getInstance(): EventCounter = instance
    }

    fun notifyEvent(type: Int) = notifyEvent(AppEvent(type))

    fun notifyEvent(event: AppEvent) {
        setChanged()
        notifyObservers(event)
    }
}
