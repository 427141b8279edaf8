/*
 * Checks the step record screen. Starting it while logged out goes to login with login_from 4. A
 * user with 3500 steps today sees their progress against a 7000-step target.
 */
package com.soldetec.business.userrecord.stepchart

import android.app.Application
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.waitFor
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class FeetRecordNewActivityTest {

    @Test
    fun loggedOutGoesThroughLoginFrom4() {
        UserSession.logout()
        val app: Application = RuntimeEnvironment.getApplication()
        FeetRecordNewActivity.startActivity(app)
        // When logged out, startActivity on the application starts the login screen instead of the
        // record screen.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        assertEquals(4, started.getIntExtra("login_from", 0))
    }

    @Test
    fun todaysStepsFillTheRing() {
        val server = BackendServer.start()
        // Steps are stored per day under walk_steps_ plus today's date. 3500 of 7000 gives the 50%
        // expected below.
        server.store.user("walk_record_user")["walk_steps_" + LocalDate.now()] = 3500
        UserSession.login("walk_record_user", "token_record")
        val activity = Robolectric.buildActivity(FeetRecordNewActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.tv_step_progress)
        waitFor { text.text.isNotEmpty() }
        assertEquals("完成度50%/目标步数7000", text.text.toString())
    }
}
