/*
 * Runs the app from WddWelcomeActivity through StartApp.run and expects the reported screens to
 * begin with that activity and, once the splash ends, to include WddMainActivity; native graphics
 * mode lets real drawing run.
 */
package com.soldetec.business.welcome

import com.soldetec.business.StartApp
import com.soldetec.business.main.view.activity.WddMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WddWelcomeActivityTest {
    @Test
    fun splashEndLeadsToTheOlderMainScreen() {
        val screens = StartApp.run(WddWelcomeActivity::class.java.name)
        assertTrue(screens.first().activity is WddWelcomeActivity)
        assertTrue(screens.any { it.activity is WddMainActivity })
    }
}
