package com.soldetec.business.look.widget

import android.os.Looper
import com.soldetec.business.app.base.BaseActivity
import org.junit.Assert.assertEquals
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
        val sweep = CircleTimerView::class.java.getDeclaredField("sweepAngle").apply { isAccessible = true }

        assertEquals(0, sweep.get(view))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(360, sweep.get(view))
    }
}
