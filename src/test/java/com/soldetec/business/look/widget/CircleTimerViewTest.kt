/*
 * Checks the circle timer views by running the paused main looper past the set duration. The plain
 * view's private sweepAngle goes from 0 to 360, and the reward view reports the same end value
 * through its progress listener. The packet status then switches the reward view's clickability,
 * its animation's visibility and its image background.
 */
package com.soldetec.business.look.widget

import android.os.Looper
import com.soldetec.business.app.base.BaseActivity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CircleTimerViewTest {
    @Test
    fun arcSweepsAroundOverTheCircleDuration() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val view = CircleTimerView(activity)
        activity.setContentView(view)
        view.setCircleDuration(2000)
        // sweepAngle is private, so it is read by reflection.
        val sweep = CircleTimerView::class.java.getDeclaredField("sweepAngle").apply { isAccessible = true }

        assertEquals(0, sweep.get(view))
        // 2100 ms is 100 ms past the 2000 ms duration, so the sweep has reached the full circle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(360, sweep.get(view))
    }

    @Test
    fun rewardViewOffersThePacketOnlyWhileItHasOne() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val view = CircleTimerRewardView(activity)
        activity.setContentView(view)
        val anim = view.findViewById<View>(com.soldetec.wanduoduo.R.id.sdv_anim)
        var sweep = 0
        view.setTimerProgressListener { sweep = it }
        view.setCircleDuration(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(360, sweep)

        // With a packet the view is clickable, the animation is visible and the image has no
        // background. Without one the view is not clickable and a background is set.
        view.setPacketStatus(true)
        assertTrue(view.isClickable)
        assertEquals(View.VISIBLE, anim.visibility)
        assertEquals(null, view.imageContainer.background)

        view.setPacketStatus(false)
        assertFalse(view.isClickable)
        assertTrue(view.imageContainer.background != null)
    }
}
