/*
 * Robolectric tests for the walk page's step card. Before each card is built, setUp starts a local
 * backend holding 1200 steps for today under one user, logs that user in, grants activity
 * recognition, adds a step-counter sensor to the shadow sensor manager and clears the StepManager
 * singleton. show mounts a WalkPager or WalkPagerLite in a BaseActivity and waits for 1200 to
 * appear. steps then feeds sensor readings, so the tests can check that reading differences add to
 * the server count and that a rebound card fetches fresh data.
 */
package com.soldetec.business.walk.view

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.taskcenter.dialog.CashDialog
import com.soldetec.business.walk.bean.HomeActivitiesInfo
import com.soldetec.business.walk.manager.StepRewardManager
import com.soldetec.business.walk.view.widget.ActivityBubbleView
import com.soldetec.business.walk.manager.StepManager
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.time.LocalDate
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class WalkPagerTest {
    /**
     * The one account every test works under; setUp clears its backend data and writes the count
     * anew, so nothing carries over between tests.
     */
    private val user = "walk_card_user"
    private lateinit var sensors: SensorManager
    private lateinit var stepCounter: Sensor

    @Before
    fun setUp() {
        val server = BackendServer.start()
        server.store.user(user).clear()
        // The key carries LocalDate.now(), so it holds today's count; 1200 is the value show waits
        // for before returning.
        server.store.user(user)["walk_steps_" + LocalDate.now()] = 1200
        UserSession.login(user, "token_$user")
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor is created through ShadowSensor and then added to the shadow manager, so the
        // app finds a step counter it can register with.
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(stepCounter)
        // A fresh StepManager, so its sensor helper registers with this test's sensor manager.
        StepManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Sends one step-counter reading to every registered listener, then idles the main looper so
     * an update the listener posts reaches the view before the caller asserts.
     */
    private fun steps(reading: Float) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, floatArrayOf(reading)).build())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes a factory so one flow serves both card types. Idling after setContentView lets attach
     * and layout run before onShow, and the call returns only once tv_step reads 1200. The result
     * of waitFor is not checked here, so the callers that care assert 1200 themselves.
     */
    private fun show(pager: (BaseActivity) -> WalkPager): TextView {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val walkPager = pager(activity)
        activity.setContentView(walkPager)
        shadowOf(Looper.getMainLooper()).idle()
        walkPager.onShow()
        val step = walkPager.findViewById<TextView>(R.id.tv_step)
        waitFor { step.text.toString() == "1200" }
        return step
    }

    @Test
    fun sensorStepsReachTheStepCard() {
        val step = show { WalkPager(it) }
        assertEquals("1200", step.text.toString())
        // The first reading only sets the baseline and the second adds its difference: 530 − 500 =
        // 30, so 1200 + 30 is expected to show 1230.
        steps(500f)
        steps(530f)
        assertEquals("1230", step.text.toString())
    }

    @Test
    fun shownCardOffersTodaysSignInAndTheCashEntry() {
        // The pager is captured out of the factory lambda, since show returns only the step
        // TextView.
        lateinit var walkPager: WalkPager
        show { WalkPager(it).also { pager -> walkPager = pager } }
        val signIn = { walkPager.findViewById<View>(R.id.iv_sign_in) }
        // Polls until both the sign-in icon and the cash entry are visible, then the click expects
        // a fragment tagged SignTipsDialog in the activity's fragment manager.
        assertTrue(waitFor { signIn()?.visibility == View.VISIBLE && walkPager.findViewById<View>(R.id.rl_cash)?.visibility == View.VISIBLE })
        signIn().performClick()
        assertTrue(waitFor { walkPager.activity.supportFragmentManager.findFragmentByTag("SignTipsDialog") != null })
    }

    @Test
    fun sensorStepsReachTheDashboardCard() {
        val step = show { WalkPagerLite(it) }
        assertEquals("1200", step.text.toString())
        // Same trace on the lite card: 945 − 900 = 45, so 1200 + 45 gives 1245.
        steps(900f)
        steps(945f)
        assertEquals("1245", step.text.toString())
    }

    @Test
    fun unboundCardsLeaveTheRewardManagerAndGetStepDataWhenBoundAgain() {
        // Reads the private listeners list of the StepRewardManager singleton by reflection; the
        // reference is taken once, before the loop, and reused by both passes.
        val listeners = StepRewardManager::class.java.getDeclaredField("listeners")
            .apply { isAccessible = true }.get(StepRewardManager.getInstance()) as List<*>
        // setUp runs again at the top of each pass so the backend is back at 1200 and a new
        // StepManager exists before the card is made.
        listOf<(BaseActivity) -> WalkPager>({ WalkPager(it) }, { WalkPagerLite(it) }).forEach { make ->
            setUp()
            lateinit var walkPager: WalkPager
            val step = show { make(it).also { pager -> walkPager = pager } }
            val holder = walkPager.adapter.holders.first()
            holder.unregisterListeners()
            assertTrue(holder !in listeners)
            // Today's count changes to 1500 only after the holder has unregistered, so the card
            // can show it only if rebinding position 0 and onShow fetch the data again.
            BackendServer.start().store.user(user)["walk_steps_" + LocalDate.now()] = 1500
            walkPager.adapter.onBindViewHolder(holder, 0)
            walkPager.onShow()
            assertTrue(waitFor { step.text.toString() == "1500" })
        }
    }

    @Test
    fun walkViewsAreMadeWithTheirContextAndATappedBubbleActs() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // These two views are only constructed: the test needs their constructors to accept the
        // activity without throwing.
        FloatRedPacketView(activity)
        RVVPRecyclerView(activity, null)
        val bubble = ActivityBubbleView(activity)
        // With the user still logged in, a tap on a bubble with jump_type 57 and a countdown of 0
        // is expected to end in a CashDialog.
        bubble.activitiesInfo = HomeActivitiesInfo().apply { jump_type = "57"; ext_info = "{\"countdown\":0}" }
        ActivityBubbleView.handleClick(bubble)
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is CashDialog })
        // After logout the same tap should instead start LoginActivity.
        UserSession.logout()
        ActivityBubbleView.handleClick(bubble)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
