/*
 * Checks three cash widgets inside a Robolectric activity. The text view refuses to open its item
 * page until setActive(true) is called. The item view shows the amount and opens the page on any
 * click. Countdown views store their remaining time for each item when they are released. JUnit
 * makes a new instance for each test method, so the activity and item are rebuilt for every test.
 */
package com.soldetec.business.mine

import com.soldetec.business.AppConstants
import com.soldetec.business.app.config.AppConfig
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.common.bean.CashItem
import com.soldetec.business.mine.view.CashItemView
import com.soldetec.business.mine.view.CashTextView
import com.soldetec.business.nativeh5.view.activity.H5Activity
import com.soldetec.common.view.widget.CashCountDownView
import com.soldetec.wanduoduo.R
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CashViewsTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    /**
     * Item id 7 drives the expected page URL, which is CASH_ITEM_URL followed by 7. rmb is the
     * text the item view is expected to show.
     */
    private val item = CashItem().apply { item_id = "7"; rmb = "0.3元"; price = "30" }

    @Test
    fun cashTextOpensItemPageOnlyWhenActive() {
        val view = CashTextView(activity)
        view.bind(item)
        view.performClick()
        // Before activation a click only shows a toast, and the null nextStartedActivity proves no
        // page was opened.
        assertEquals("活动还没开始哦～", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        view.setActive(true)
        view.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, intent.component?.className)
        assertEquals(AppConstants.CASH_ITEM_URL + "7", intent.getStringExtra(H5Activity.EXTRA_URL))
    }

    @Test
    fun cashItemShowsAmountAndOpensItemPage() {
        val view = CashItemView(activity)
        view.bind(item)
        assertEquals("0.3元", view.findViewById<TextView>(R.id.txt_title).text.toString())
        view.performClick()
        assertEquals(AppConstants.CASH_ITEM_URL + "7", shadowOf(activity).nextStartedActivity.getStringExtra(H5Activity.EXTRA_URL))
    }

    @Test
    fun countdownsKeepTheirOwnTimeWhenTheScreenPauses() {
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val views = listOf("1" to "5", "2" to "10").map { (id, minutes) ->
            CashCountDownView(screen.get()).apply { setData(CashItem().apply { item_id = id; content = minutes }) }
        }
        // Both views are released after the screen pauses. content counts minutes, so item 1 with
        // 5 should be stored as 5 × 60 000 = 300 000 ms and item 2 as 600 000 ms.
        screen.pause()
        views.forEach { it.release() }
        // Each view's key is this prefix plus the user id plus its own item id, so the two views
        // never share a stored time.
        val key = "key_new_mine_withdraw_remain_time" + AppConfig.getUserId()
        assertEquals(5 * 60_000L, PrefsStore.getLong(key + "1", 0))
        assertEquals(10 * 60_000L, PrefsStore.getLong(key + "2", 0))
    }
}
