/*
 * Runs sign-in against a backend that already knows sign_user. A sign-in shows SignTipsDialog, and
 * its reward button leads to SignGetRewardResultDialog. The backend then logs exactly one sign for
 * the user, and a later status query reports today as signed. fetchAward for a day that may not be
 * claimed resumes with null and shows a toast.
 */
package com.soldetec.business.sign

import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.wanduoduo.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.soldetec.business.signedInBackend
import com.soldetec.business.waitFor

/**
 * A concrete activity for these tests to build with Robolectric. TaskCenterTest reuses it.
 */
class SignTestActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class SignManagerTest {
    private val user = "sign_user"
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = signedInBackend(user)
    }

    @Test
    fun signInIsRecordedAndTheAwardReachesTheDialog() {
        val activity = Robolectric.buildActivity(SignTestActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        SignManager.signIn(activity, false)
        // The dialog is added asynchronously, so the wait is on its view existing, not only on the
        // fragment being found.
        waitFor { (fm.findFragmentByTag("SignTipsDialog") as? SignTipsDialog)?.view != null }
        val tips = fm.findFragmentByTag("SignTipsDialog") as SignTipsDialog
        assertEquals("已累计签到：0天", tips.requireView().findViewById<TextView>(R.id.tv_total_sign).text.toString())

        tips.requireView().findViewById<TextView>(R.id.tv_get_reward).performClick()
        waitFor { (fm.findFragmentByTag("SignGetRewardResultDialog") as? SignGetRewardResultDialog)?.view != null }
        val result = fm.findFragmentByTag("SignGetRewardResultDialog") as SignGetRewardResultDialog
        assertEquals("0.3元", result.requireView().findViewById<TextView>(R.id.tv_sign_reward).text.toString())
        assertEquals(1, server.store.log("sign").count { (it as Map<*, *>)["accid"] == user })

        // The next query shows today signed.
        SignManager.getSignStatus().value = null
        // The status was cleared just before this query, so the wait below cannot pass on a value
        // left over from the sign-in. The expected result is false with signNum at 1.
        SignManager.queryStatus()
        waitFor { SignManager.getSignStatus().value != null && SignManager.getSignInfo().signNum == 1 }
        assertEquals(false, SignManager.getSignStatus().value)
        assertEquals(1, SignManager.getSignInfo().signNum)
    }

    @Test
    fun aRefusedAwardResumesWithNull() {
        var done = false
        // Starts non-null so that assertNull proves fetchAward really returned null.
        var award: Pair<String, String>? = Pair("", "")
        MainScope().launch {
            award = SignManager.fetchAward("5")
            done = true
        }
        waitFor { done }
        assertEquals(true, done)
        assertNull(award)
        assertEquals("不能领取这一天的奖励", ShadowToast.getTextOfLatestToast())
        // sign_num may be missing for this user, which is why 0 is the default. Either way, the
        // refused award must not have raised it.
        assertEquals(0, server.store.user(user).getOrDefault("sign_num", 0))
    }
}
