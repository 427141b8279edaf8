/*
 * Bridges the callback-driven config poller to coroutines and derives feature flags from the
 * stored audit switch. poll registers an answer listener, then starts the poller or asks
 * PollingController for a round, and resumes the caller when the listener fires. The flag
 * functions read PollingSwitchManager on every call.
 */
package com.soldetec.business.polling.manager

import com.soldetec.business.polling.PollingController
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.soldetec.business.polling.PollingManager as ConfigPoller

/**
 * The app's view of the config poll (polling.PollingManager, driven by PollingController): [poll]
 * starts it or asks for a due round and waits for that answer; the flags come from the parsed config.
 */
object PollingManager {

    /**
     * Starts the poll (its first round asks at once) or polls if due, and suspends until the
     * running request's answer is parsed or has failed; returns at once when nothing is asked.
     * Call on the main thread.
     */
    @JvmStatic
    suspend fun poll() {
        val poller = ConfigPoller.getInstance()
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = Runnable { if (cont.isActive) cont.resume(Unit) }
            // Registered before the round is triggered, so an answer that arrives during the call
            // below is not missed.
            poller.addAnswerListener(listener)
            cont.invokeOnCancellation { poller.removeAnswerListener(listener) }
            // Read before the call below, because starting the poller changes isStarted.
            val starting = !poller.isStarted
            if (starting) PollingController.start() else PollingController.poll()
            // If the poller was already running and no request is in flight (the round was not
            // due), no answer will come. The listener is therefore removed and the caller resumes
            // at once.
            if (!starting && !poller.isRequesting) {
                poller.removeAnswerListener(listener)
                cont.resume(Unit)
            }
        }
    }

    /** Audit mode (the config's "app_audit" switch): rewards, bubbles and ads step aside. */
    @JvmStatic
    fun isAuditMode(): Boolean = PollingSwitchManager.isAuditSwitchOn()

    /** Rewards are claimed without watching an ad while in audit mode. */
    @JvmStatic
    fun shouldSkipAd(): Boolean = isAuditMode()

    /** The Mine page's new (reward) header shows outside audit mode. */
    @JvmStatic
    fun isNewHeaderEnabled(): Boolean = !isAuditMode()
}
