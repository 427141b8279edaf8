/*
 * Opens the sign calendar for a user whose backend shows three days in a row signed, up to today.
 * It then claims the goal reward on today's cell. The header shows 3 days and 0 coins until the
 * reward dialog is closed. After that it shows 100 coins, today's bean changes type from 16 to 1,
 * and the backend stores 100 under goal_3.
 */
package com.soldetec.business.taskcenter.view.activity

import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.taskcenter.bean.DateInfo
import com.soldetec.business.taskcenter.manager.CalendarManager
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import com.soldetec.business.signedInBackend
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class WddSignCalendarActivityTest {
    private val user = "calendar_user"
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = signedInBackend(user)
        val u = server.store.user(user)
        val today = LocalDate.now()
        // Two days ago, yesterday and today make a run of 3 days, which matches sign_num.
        u["sign_dates"] = mutableListOf(today.minusDays(2).toString(), today.minusDays(1).toString(), today.toString())
        u["sign_num"] = 3
    }

    @Test
    fun goalDayRewardGivesItsCoins() {
        val activity = Robolectric.buildActivity(WddSignCalendarActivity::class.java).setup().get()
        val days = activity.findViewById<TextView>(R.id.check_in_days_TextView)
        val coins = activity.findViewById<TextView>(R.id.check_in_coins_TextView)
        waitFor { days.text.toString() == "3" && coins.text.toString() == "0" }
        assertEquals("3", days.text.toString())

        val date = LocalDate.now().toString()
        val bean = CalendarManager.getInstance().getBean(date)
        assertEquals(16, bean.type)
        // onDayClick is called directly with today's bean rather than by tapping a cell.
        activity.onDayClick(DateInfo(0, 0, 0, date, true), bean)
        val dialog = ShadowDialog.getLatestDialog()
        // Only the digits in the title are compared, so the words around the amount do not matter.
        assertEquals("100", dialog.findViewById<TextView>(R.id.tv_reward_title).text.toString().filter { it.isDigit() })
        // Closing the dialog is what claims the reward. The coins label is awaited because the
        // claim is asynchronous.
        dialog.findViewById<TextView>(R.id.tv_reward_close).performClick()
        waitFor { coins.text.toString() == "100" }
        assertEquals("100", coins.text.toString())
        assertEquals(1, bean.type)
        assertEquals(100, server.store.user(user)["goal_3"])
    }
}
