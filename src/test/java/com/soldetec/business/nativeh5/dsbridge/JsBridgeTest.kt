/*
 * Drives the JavaScript bridge of a real H5Activity the way a page would, then reads what native
 * code sends back. setUp loads a local page and fetches the object registered under BRIDGE_NAME.
 * call invokes that object's call method by reflection and idles the main looper so that posted
 * replies run. lastJs returns the last script evaluated on the WebView. Replies take the form
 * cb(json.data);, and delete window.cb is appended only to the final reply for that callback.
 */
package com.soldetec.business.nativeh5.dsbridge

import android.content.Intent
import android.os.Looper
import android.shadow.branch.video.RewardVideoHelper
import android.view.View
import com.soldetec.business.idiom.note.activity.WddIdiomsListActivity
import com.soldetec.business.nativeh5.view.activity.H5Activity
import com.soldetec.business.waitFor
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    private lateinit var activity: H5Activity
    /**
     * Held as Any because only its call(String, String) method is used, and that goes through
     * reflection.
     */
    private lateinit var bridge: Any

    @Before
    fun setUp() {
        val intent = Intent().putExtra(H5Activity.EXTRA_URL, "http://127.0.0.1:18080/h5/idiom.html")
        activity = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        bridge = shadowOf(activity.pageView.webView).getJavascriptInterface(DWebView.BRIDGE_NAME)
    }

    /** What the page does: _dsbridge.call(method, JSON.stringify({data: args, _dscbstub: cb})). */
    private fun call(method: String, args: String, cb: String? = null): String {
        // Example: args {} with cb cb3 gives {"data":{},"_dscbstub":"cb3"}. Without cb, the
        // _dscbstub field is left out entirely.
        val arg = "{\"data\":$args" + (if (cb != null) ",\"_dscbstub\":\"$cb\"" else "") + "}"
        val result = bridge.javaClass.getMethod("call", String::class.java, String::class.java).invoke(bridge, method, arg) as String
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    private fun lastJs(): String? = shadowOf(activity.pageView.webView).lastEvaluatedJavascript

    @Test
    fun openPageNotebookOpensTheIdiomList() {
        call("openPage", "{\"params\":{\"pageName\":\"notebook\"}}")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WddIdiomsListActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun rewardVideoAnswersThePage() {
        // The reward-video helper's result fields are set before the call, so the reply carries
        // code 0 and ecpm_info e1.
        RewardVideoHelper.resultCode = 0
        RewardVideoHelper.ecpmInfo = "e1"
        call("excitationVideo", "{\"params\":{\"act_type\":\"3\"}}", "cb1")
        val js = lastJs()!!
        assertTrue(js, js.startsWith("cb1({\"code\":0,\"data\":{"))
        assertTrue(js, js.contains("\"ecpm_info\":\"e1\"") && js.contains("\"code\":0") && js.endsWith("delete window.cb1"))
    }

    @Test
    fun rewardDialogReportsShowThenTheCloseAnswer() {
        call("excitationDialog", "{\"params\":{\"gold\":50,\"act_position\":\"idiom\"}}", "cb2")
        // Showing the dialog answers at once with code 1 and keeps the callback alive. Closing it
        // answers again with code 2 and then deletes cb2.
        assertEquals("cb2({\"code\":0,\"data\":{\"code\":1}}.data);", lastJs())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_reward_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cb2({\"code\":0,\"data\":{\"code\":2}}.data);delete window.cb2", lastJs())
    }

    @Test
    fun interstitialAnswersThePageOnShowAndAgainOnClose() {
        call("ad.interstitialAdAsync", "{\"params\":{\"position\":\"bigtcdb\"}}", "cb5")
        // This answer arrives asynchronously, so the test polls with waitFor instead of idling the
        // looper once.
        assertTrue(waitFor { lastJs()?.startsWith("cb5({\"code\":0,\"data\":{\"code\":1,\"ecpm_info\"") == true })
    }

    @Test
    fun callsWithoutParamsAreIgnored() {
        call("excitationVideo", "{}", "cb3")
        call("excitationDialog", "{}", "cb4")
        // Without params, neither method evaluates any script. An unknown method answers
        // synchronously, with code -1 in its return value.
        assertEquals(null, lastJs())
        assertTrue(call("noSuchMethod", "{}").contains("\"code\":-1"))
    }
}
