/*
 * Tests three reward widgets, each built on a BaseActivity. They check that a bubble red packet
 * becomes clickable and shows its coins according to status, that ExtraRewardView sums its coins
 * and opens the task tab, and that GuideView draws its pictures and closes on a touch on its
 * button.
 */
package com.soldetec.common.view.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.soldetec.common.bean.GuideBitmapRes
import com.soldetec.common.bean.GuideResBean
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.main.view.activity.MainActivity
import com.soldetec.business.walk.view.bean.RedPacketBubbleBean
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardData
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardViewsTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    /**
     * Builds a packet worth 30 coins from JSON, with only status and position varying between
     * cases.
     */
    private fun packet(status: Int, position: Int) =
        Gson().fromJson("{coin:30,status:$status,position:$position}", RedPacketBubbleBean.RedPacket::class.java)

    @Test
    fun bubblePacketOpensOnlyWhenItCanBeTakenAndTellsItsPlace() {
        val view = BubbleRedPacketView(activity)
        var clicked = -1
        view.setOnClickPacketCallback { _, position -> clicked = position }

        // Status 2 is expected to leave the view unclickable and the coin text hidden.
        view.setData(packet(2, 3))
        assertFalse(view.isClickable)
        assertEquals(View.GONE, view.findViewById<View>(R.id.txt_coin).visibility)

        view.setData(packet(1, 3))
        assertTrue(view.isClickable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sdv_anim).visibility)
        // The click reports position 3 and makes the view unclickable until refresh restores it.
        view.performClick()
        assertEquals(3, clicked)
        assertFalse(view.isClickable)
        view.refresh()
        assertTrue(view.isClickable)

        // Status 0 is expected to show the coin text as 30金币 with the content visible.
        view.setData(packet(0, 3))
        assertEquals("30金币", view.findViewById<TextView>(R.id.txt_coin).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rl_content).visibility)
    }

    @Test
    fun extraRewardShowsTheSumAndItsDownloadEntryOpensTheTaskTab() {
        val view = ExtraRewardView(activity)
        // coin 20 plus extraCoin 10 is expected to show 30, and totalGold 1200 to be written with
        // grouping as 1,200 next to the money 0.12.
        view.setRewardInfo(RewardData().apply { coin = 20; extraCoin = 10; totalGold = 1200; totalMoney = 0.12 })
        assertEquals("30", view.findViewById<TextView>(R.id.txt_get_coin).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.total_golds_tip).text.toString().contains("1,200≈0.12元"))

        view.findViewById<View>(R.id.rl_down_load).performClick()
        // The download entry should start MainActivity with key_to_switch_tab_tag set to
        // tab_qa_task.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("tab_qa_task", next.getStringExtra("key_to_switch_tab_tag"))
    }

    @Test
    fun guideDrawsItsPicturesAndItsButtonCloses() {
        val view = GuideView(activity)
        val picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        // One picture at (0,0) and the same 20×20 picture as the button at (50,50).
        view.setGuideRes(GuideResBean(listOf(GuideBitmapRes(picture, 0f, 0f)), GuideBitmapRes(picture, 50f, 50f)))
        var drawn = 0
        // Only the drawBitmap(bitmap, left, top, paint) overload is counted, so 2 means the view
        // drew the picture and the button through that call.
        view.draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn++ }
        })
        assertEquals(2, drawn)

        var closed = false
        view.setOnCloseClickListener { closed = true }
        // (60,60) lies inside the button picture, which covers 50 to 70 on both axes, so a down
        // and an up there should fire the close listener.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60f, 60f, 0))
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60f, 60f, 0))
        assertTrue(closed)
    }
}
