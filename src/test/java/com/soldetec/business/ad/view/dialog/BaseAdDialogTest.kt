/*
 * Checks that a BaseAdDialog with a game type holds back its show until its native ad loads, and
 * never shows if its activity is destroyed first. AdDialog is a minimal subclass whose onAdLoaded
 * sets a flag the tests wait on. showAdDialog resets ATStandIn and calls show on a dialog bound to
 * a set-up FragmentActivity.
 */
package com.soldetec.business.ad.view.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATStandIn
import com.soldetec.business.ad.view.renderview.BaseNativeAdRenderView
import com.soldetec.business.ad.view.renderview.CommonBigBtnAdMaterialView
import com.soldetec.business.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseAdDialogTest {

    /** A dialog carrying a native ad, as the cash and reward dialogs do. */
    class AdDialog(context: Context) : BaseAdDialog(context) {
        val material = CommonBigBtnAdMaterialView(context)
        var loaded = false

        override fun getRenderView(): BaseNativeAdRenderView = material

        override fun isBackCancelable() = false

        override fun initViews() {
            setContentView(material)
        }

        override fun onAdLoaded() {
            loaded = true
        }
    }

    /**
     * Built and set up once per test instance, so each test has its own activity to destroy.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    /** A dialog with a game type on a set-up screen, asked to show: it waits for its native ad. */
    private fun showAdDialog(): AdDialog {
        ATStandIn.reset()
        return AdDialog(controller.get()).apply {
            requestInfo.gameType = "bigtcdb"
            show()
        }
    }

    @Test
    fun dialogWithAGameTypeLoadsItsNativeAdBeforeShowing() {
        val dialog = showAdDialog()
        // Straight after show the dialog is not yet showing, because it is waiting for the ad.
        assertFalse(dialog.isShowing)
        waitFor { dialog.loaded }
        assertTrue(dialog.isShowing)
        assertTrue(dialog.loaded)
        assertEquals(View.VISIBLE, dialog.material.visibility)
        assertFalse(dialog.loadingDialog.isShowing)
        dialog.dismiss()
        controller.pause().stop().destroy()
    }

    @Test
    fun dialogIsNotShownWhenItsScreenClosesBeforeTheAdLoads() {
        val dialog = showAdDialog()
        // Destroying the screen before the ad arrives must stop both the load callback and the
        // show.
        controller.pause().stop().destroy()
        // This wait is expected to run out its time, since loaded should never become true.
        waitFor { dialog.loaded }
        assertFalse(dialog.loaded)
        assertFalse(dialog.isShowing)
    }
}
