/*
 * Runs StartApp and, when no start activity is named, checks the screen order that a logged-out
 * launch produces and that the login screen ends up current.
 */
package com.soldetec.business

import com.soldetec.business.app.lifecycle.ActivityTracker
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.main.view.activity.MainActivity
import com.soldetec.business.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun start() {
        val named = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
        val screens = StartApp.run(named)
        // When an activity is named, only the run and its printed screens matter; the assertions
        // below are skipped rather than failed.
        assumeTrue(named == null)
        // Logged out: the splash's login check, then the main screen, whose mine page brings that login screen forward.
        assertEquals(listOf(WelcomeActivity::class.java, LoginActivity::class.java, MainActivity::class.java),
            screens.map { it.activity.javaClass })
        // Index 1 is the login screen, which a reorder intent brought forward again, so it is the
        // current activity even though the main screen was recorded after it.
        assertSame(screens[1].activity, ActivityTracker.getCurrentActivity())
    }
}
