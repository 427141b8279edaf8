package com.soldetec.business

import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.main.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        assumeTrue(named == null)
        assertTrue(screens.any { it.activity is MainActivity })
        // Logged out, both login calls of the start reach one login screen.
        assertEquals(1, screens.count { it.activity is LoginActivity })
    }
}
