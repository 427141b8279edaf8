/*
 * Shared helpers for the Robolectric tests: a polling wait on the main looper, a backend with a
 * signed-in user, and a screen starter.
 */
package com.soldetec.business

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.soldetec.business.app.user.UserSession
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (HTTP answers come from OkHttp's threads), for about 4 s at most. */
fun waitFor(done: () -> Boolean): Boolean {
    // 200 rounds with a 20 ms sleep give roughly 4 s of real time; the looper is drained every
    // round so posted results can arrive.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    // One last check after the final sleep, so a condition met during that sleep still counts.
    return done()
}

/** The backend stand-in, with [user] signed in and nothing stored for them yet. */
fun signedInBackend(user: String): BackendServer = BackendServer.start().also {
    it.store.user(user).clear()
    UserSession.login(user, "token_$user")
}

/** Starts [cls] (with [intent]) through its whole set-up and lets its first half second of work run. */
fun <T : Activity> startScreen(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).setup().get().also { StartApp.runLooper(500) }
