/*
 * Sends a view intent carrying a wake-up link to WddH5WakeUpActivity and WddEmptyLaunchActivity
 * and checks which activity each one starts. H5Activity should receive the decoded page with qd
 * and backurl added to its query. The log manager should record qd as the wake way and AppState
 * should keep backurl. A link with any other path should start nothing.
 */
package com.soldetec.common.view.activity

import android.content.Intent
import android.net.Uri
import com.soldetec.business.nativeh5.view.activity.H5Activity
import com.soldetec.common.launch.AppState
import com.xm.xmlog.XMLogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    /**
     * The url parameter is percent-encoded, so its path /h5/idiom.html can only be read after
     * decoding; qd and backurl sit beside it in the link's own query.
     */
    private val link = "wanduoduo://app/wakeup/home?url=http%3A%2F%2F127.0.0.1%3A18080%2Fh5%2Fidiom.html&qd=sms&backurl=back1"

    @Test
    fun wakeUpLinkOpensItsPageWithTheOtherParameters() {
        val activity = Robolectric.buildActivity(WddH5WakeUpActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(H5Activity::class.java.name, next.component!!.className)
        // EXTRA_URL is parsed back into a Uri so its path and query parameters can be checked one
        // by one.
        val url = Uri.parse(next.getStringExtra(H5Activity.EXTRA_URL))
        assertEquals("/h5/idiom.html", url.path)
        assertEquals("sms", url.getQueryParameter("qd"))
        assertEquals("back1", url.getQueryParameter("backurl"))
        assertEquals("sms", XMLogManager.getInstance().wakeWay)
        assertEquals("back1", AppState.backUrl)
    }

    @Test
    fun emptyLaunchHandsTheLinkToTheRouter() {
        val activity = Robolectric.buildActivity(WddEmptyLaunchActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        assertEquals(H5Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun otherPathsOpenNothing() {
        val activity = Robolectric.buildActivity(WddH5WakeUpActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("wanduoduo://app/other?url=x"))).setup().get()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
