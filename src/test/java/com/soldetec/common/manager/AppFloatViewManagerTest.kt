/*
 * Checks that, with AppFloatViewManager enabled, the tv_ad_float_tips view is added to the decor
 * view only of ad screens. A WddMessageActivity gets none, the local ATRewardVideoActivity gets
 * the tip, and destroying that activity removes it again.
 */
package com.soldetec.common.manager

import android.app.Activity
import android.view.ViewGroup
import com.soldetec.business.message.view.activity.WddMessageActivity
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Named like the TopOn reward video screen, which the float tip goes over. */
class ATRewardVideoActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class AppFloatViewManagerTest {
    @Test
    fun tipShowsOverAdScreensOnlyAndGoesWithThem() {
        AppFloatViewManager.instance.setEnabled(true)
        val app = Robolectric.buildActivity(WddMessageActivity::class.java).setup().get()
        assertNull(app.window.decorView.findViewById(R.id.tv_ad_float_tips))

        val ad = Robolectric.buildActivity(ATRewardVideoActivity::class.java).setup()
        val decor = ad.get().window.decorView as ViewGroup
        assertNotNull(decor.findViewById(R.id.tv_ad_float_tips))
        ad.destroy()
        // decor is kept from before destroy, so this lookup checks that the old view tree lost the
        // tip.
        assertNull(decor.findViewById(R.id.tv_ad_float_tips))
    }
}
