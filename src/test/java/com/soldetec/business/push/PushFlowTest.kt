/*
 * Follows push messages from delivery to the screen they open. A payload is handed to PushManager,
 * and the posted notification's tap intent starts PushJumpActivity. The test then checks which
 * activity that jump starts: push_type 1 opens the H5 page at the payload url, and push_type 2
 * opens the message list. The last test checks that a delivered client id reaches the backend,
 * both on the user record and in the push tag log.
 */
package com.soldetec.business.push

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.igexin.sdk.PushManager
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.message.view.activity.WddMessageActivity
import com.soldetec.business.nativeh5.view.activity.H5Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushFlowTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Delivers a pass-through message and opens what tapping its notification opens. */
    private fun tapPushed(payload: String): android.content.Intent? {
        PushManager.getInstance().deliverMessageData(payload.toByteArray())
        idle()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The newest notification is taken as the one this delivery posted.
        val notification = shadowOf(manager).allNotifications.last()
        val tap = shadowOf(notification.contentIntent).savedIntent
        // Launching PushJumpActivity with the saved intent stands in for the tap, and whatever it
        // starts next is the destination.
        val jump = Robolectric.buildActivity(PushJumpActivity::class.java, tap).setup().get()
        return shadowOf(jump).nextStartedActivity
    }

    @Test
    fun pushedH5MessageOpensItsPage() {
        val next = tapPushed("{\"title\":\"t\",\"content\":\"c\",\"push_type\":1,\"url\":\"http://127.0.0.1:18080/h5/idiom.html\"}")!!
        assertEquals(H5Activity::class.java.name, next.component!!.className)
        assertEquals("http://127.0.0.1:18080/h5/idiom.html", next.getStringExtra(H5Activity.EXTRA_URL))
    }

    @Test
    fun pushedMessageCentreMessageOpensTheMessages() {
        val next = tapPushed("{\"title\":\"t\",\"content\":\"c\",\"push_type\":2}")!!
        assertEquals(WddMessageActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun clientIdIsSentAsTagsAndAlias() {
        val server = BackendServer.start()
        UserSession.login("push_user", "t")
        PushManager.getInstance().deliverClientId("cid-42")
        // Fifty rounds of idling plus 20 ms sleeps give the background requests about one second
        // to finish.
        repeat(50) { idle(); Thread.sleep(20) }
        assertEquals("cid-42", server.store.user("push_user")["push_cid"])
        assertEquals(true, server.store.log("push_tags").any { it.toString().contains("cid-42") })
    }
}
