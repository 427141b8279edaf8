/*
 * Drives the recharge sheet opened from WalkPager's recharge button. It checks that the row
 * selection, the button animation and the button action follow the chosen row across reloads of
 * RechargeManager.rechargeItems. The account id is new on every run, so the backend user starts
 * empty. reload asks RechargeManager to fetch again and waits until the LiveData holds a new list,
 * which the open sheet then shows.
 */
package com.soldetec.business.cash.dialog

import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.app.business.cash.RechargeManager
import com.qsmy.svgaplayer.SVGAImageView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.takecash.dialog.WithdrawAuthDialog
import com.soldetec.business.waitFor
import com.soldetec.business.walk.view.WalkPager
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RechargeDialogTest {
    private val backend = BackendServer.start()
    /**
     * nanoTime gives each test instance a new backend user.
     */
    private val accid = "rc" + System.nanoTime()
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    private fun reload() {
        // The wait compares identity, not equality, so a reload that returns equal data still ends
        // it.
        val before = RechargeManager.rechargeItems.value
        activity.lifecycleScope.launch { RechargeManager.getRechargeItem() }
        waitFor { RechargeManager.rechargeItems.value !== before }
    }

    /**
     * Reads the visibility of a row's selection background; the !! fails the test if that row has
     * no bound view holder.
     */
    private fun RecyclerView.selectBg(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_select_bg).visibility

    @Test
    fun selectedRowStaysChosenAcrossReloadAndButtonActsOnIt() {
        UserSession.login(accid, "token-$accid")
        PrefsStore.putBoolean("key_next_day_cash_task_video_is_watched", true)
        // The walk card's recharge button, once the page is shown: the sheet lists the stand-in's rows.
        RechargeManager.rechargeItems.value = null
        val pager = WalkPager(activity)
        activity.setContentView(pager)
        pager.onShow()
        waitFor { RechargeManager.rechargeItems.value != null && pager.findViewById<View>(R.id.iv_go_recharge) != null }
        pager.findViewById<View>(R.id.iv_go_recharge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as RechargeDialog
        val list = dialog.findViewById<RecyclerView>(R.id.rv_recharge)
        val button = dialog.findViewById<SVGAImageView>(R.id.iv_recharge_item)
        // Row 0 is chosen by default when the sheet opens.
        assertEquals(View.VISIBLE, list.selectBg(0))

        // The video cash row (source "7", videos still to watch).
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, list.selectBg(0))
        assertEquals(View.VISIBLE, list.selectBg(1))
        // While videos are still to be watched, the button shows the go-finish animation.
        assertEquals("recharge_anim_go_finish.svga", button.assetName)

        // All videos watched: the reloaded row can be withdrawn.
        backend.store.user(accid)["now_ad"] = 4
        reload()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.selectBg(1))
        assertTrue(RechargeManager.rechargeItems.value!![1].isSelected)
        // The selection survived the reload, and the button now shows the withdraw animation.
        assertEquals("recharge_anim.svga", button.assetName)

        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On a row that can be withdrawn, the button opens WithdrawAuthDialog.
        assertTrue(ShadowDialog.getLatestDialog() is WithdrawAuthDialog)

        // Of the two rows of source "1" (50 and 150), the chosen 150 stays chosen after a reload.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        reload()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(RechargeManager.rechargeItems.value!![3].isSelected)
    }
}
