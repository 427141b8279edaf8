/*
 * Runs the login flows end to end against a BackendServer started before each test: WeChat sign-in
 * through WXEntryActivity, SMS login with the Shumei captcha, logout from settings, the personal
 * centre and the account appeal. Tests act on real activities and views. They then read the
 * outcome from UserSession, from LoginResultNotifier callbacks, from Robolectric shadows of
 * started activities, toasts and dialogs, and from the server's store, whose user records and
 * named request logs show what the client sent. Backend replies are awaited with waitFor rather
 * than with fixed delays.
 */
package com.soldetec.business.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.soldetec.business.app.account.bean.LoginInfo
import com.soldetec.business.app.account.manager.AccountManager
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.login.callback.LoginResultCallback
import com.soldetec.business.login.callback.LoginResultNotifier
import com.soldetec.business.login.manager.LoginManager
import com.soldetec.business.login.shumei.ShumeiCaptchaDialog
import com.soldetec.business.login.view.activity.LoginActivity
import com.soldetec.business.login.view.activity.PhoneLoginActivity
import com.soldetec.business.login.view.widget.MobileLoginView
import com.soldetec.business.mine.view.activity.WddAccountAppealActivity
import com.soldetec.business.mine.view.activity.WddAccountSecurityActivity
import com.soldetec.business.mine.view.activity.WddSettingActivity
import com.soldetec.business.personalcenter.WddPersonalCenterActivity
import com.soldetec.business.polling.parser.PollingConfigParser
import com.soldetec.wanduoduo.R
import com.soldetec.wanduoduo.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.soldetec.business.startScreen
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    /**
     * Replaced in setUp before every test, so user records and request logs never carry over
     * between tests.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
    }

    /**
     * Pops the next start recorded on the application shadow and returns its target class name, or
     * null when nothing has been started since the last pop.
     */
    private fun startedActivity(): String? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /** Signs in as the WeChat user [code] through the WeChat callback screen. */
    private fun wechatLogin(code: String): WXEntryActivity {
        // Only create() is called, and onResp is then called directly with a successful SendAuth
        // response holding the code, as if WeChat had returned to the app.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        assertTrue(waitFor { UserSession.isLoggedIn() })
        return entry
    }

    /**
     * Reads the server's "sms" log as strings, keeps the last entry that begins with the number
     * and a space, and returns the text after its last space; an entry "13800000001 4821" gives
     * "4821".
     */
    private fun smsCodeSentTo(mobile: String): String? =
        server.store.log("sms").map { it.toString() }.lastOrNull { it.startsWith("$mobile ") }?.substringAfterLast(' ')

    @Test
    fun loggedOutCheckLoginOpensLoginScreen() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // No session exists, so checkLogin is expected to start the login screen, which is
        // recorded on the host activity's shadow.
        LoginManager.checkLogin()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    @Test
    fun weChatLoginNeedsPrivacyAgreement() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The first tap comes before the policy box is ticked, so it shows only the refusal toast.
        activity.findViewById<android.view.View>(R.id.rl_weixin).performClick()
        assertEquals(activity.getString(R.string.un_agree_login_privacy_policy), ShadowToast.getTextOfLatestToast())

        activity.findViewById<android.view.View>(R.id.ll_agree).performClick()
        // Waits 550 ms of real time between the tick and the next tap, as the other tests here do
        // before their taps.
        Thread.sleep(550)
        activity.findViewById<android.view.View>(R.id.rl_weixin).performClick()
        // No WeChat on this device: the login stops at the install hint.
        assertEquals(activity.getString(R.string.no_install_weixin), ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun weChatAuthResponseLogsInThroughBackend() {
        var result: LoginInfo? = null
        LoginResultNotifier.getInstance().addCallback(object : LoginResultCallback {
            override fun onSuccess(loginInfo: LoginInfo?) {
                result = loginInfo
            }

            override fun onError(errorType: Int, errorCode: Int, errorMsg: String?) {}
        })
        // The callback registered above keeps the LoginInfo. The assertions bind auth code "alice"
        // to openid "o_alice" in both the callback and the server's record.
        val entry = wechatLogin("alice")

        assertTrue(entry.isFinishing)
        assertEquals("o_alice", result?.openId)
        val accid = UserSession.getAccid()
        assertEquals("o_alice", server.store.user(accid)["openid"])
        // The session's token must equal the token the server stored for the same accid.
        assertEquals(server.store.user(accid)["token"], UserSession.getLoginToken())
    }

    @Test
    fun cancelledWeChatAuthReportsErrorAndStaysLoggedOut() {
        // Starts at -1 so that a value of 1 or 2 can only come from the listener's onError.
        var error = -1
        val listener = object : LoginResultCallback {
            override fun onSuccess(loginInfo: LoginInfo?) {}
            override fun onError(errorType: Int, errorCode: Int, errorMsg: String?) {
                error = errorCode
            }
        }
        LoginResultNotifier.getInstance().addCallback(listener)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        // A cancelled auth must reach onError with errorCode 1.
        assertTrue(waitFor { error == 1 })
        assertFalse(UserSession.isLoggedIn())

        // The token exchange answers an error (here for an empty code): a failure, with no token saved.
        LoginResultNotifier.getInstance().addCallback(listener)
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "" })
        // A failed token exchange must instead report errorCode 2.
        assertTrue(waitFor { error == 2 })
        assertNull(LoginManager.getToken(2))
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun logoutFromSettingsEndsSession() {
        // The user agrees to the policy in the login screen's box.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<android.view.View>(R.id.ll_agree).performClick()
        // Agreeing in a separate login screen is enough for the WeChat sign-in done here.
        wechatLogin("bob")
        val accid = UserSession.getAccid()
        val activity = Robolectric.buildActivity(WddSettingActivity::class.java).setup().get()
        Thread.sleep(550)
        activity.findViewById<android.view.View>(R.id.rl_account_security).performClick()
        // The account security row opens WddAccountSecurityActivity. The exit button is checked on
        // the settings screen itself.
        assertEquals(WddAccountSecurityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val exit = activity.findViewById<TextView>(R.id.tv_exit_login)
        assertTrue(exit.isEnabled)
        Thread.sleep(550)
        exit.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(UserSession.isLoggedIn())
        assertTrue(activity.isFinishing)
        // On the server the accid must show up in the "logout" log, and that user's token must be
        // reset to an empty string.
        assertTrue(waitFor { server.store.log("logout").contains(accid) })
        assertEquals("", server.store.user(accid)["token"])
    }

    @Test
    fun phoneLoginWithSmsCodeThenCaptchaOnResend() {
        // Sets the agreement pref directly instead of ticking the box on the login screen.
        PrefsStore.putBoolean("key_login_policy_agree", true)
        val mobile = "13800000001"
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        Thread.sleep(550)
        activity.findViewById<TextView>(R.id.tv_get_smscode).performClick()
        // The first send must leave a code in the server log and disable the send button.
        assertTrue(waitFor { smsCodeSentTo(mobile) != null })
        assertTrue(waitFor { !activity.findViewById<TextView>(R.id.tv_get_smscode).isEnabled })

        // A second code for the same number needs the Shumei captcha first.
        val again = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        Thread.sleep(550)
        again.findViewById<TextView>(R.id.tv_get_smscode).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is ShumeiCaptchaDialog })
        val dialog = ShadowDialog.getLatestDialog() as ShumeiCaptchaDialog
        // The captcha view is the first child of rl_captcha inside the dialog. deliverResult(true,
        // ...) stands for a passed captcha, which must cause exactly one more SMS send and close
        // the dialog.
        val captcha = dialog.findViewById<android.widget.RelativeLayout>(R.id.rl_captcha).getChildAt(0) as SmCaptchaWebView
        val before = server.store.log("sms").size
        captcha.deliverResult(true, "captcha-token")
        assertTrue(waitFor { server.store.log("sms").size == before + 1 })
        assertFalse(dialog.isShowing)

        // Typing the received code is enough to log in, with no button pressed; stored login info
        // of type 1 must then carry the mobile.
        again.findViewById<EditText>(R.id.et_sms_code).setText(smsCodeSentTo(mobile))
        assertTrue(waitFor { UserSession.isLoggedIn() })
        assertTrue(waitFor { again.isFinishing })
        assertEquals(mobile, AccountManager.getInstance(again).getLoginInfo(1)?.mobile)
    }

    @Test
    fun wrongSmsCodeThenLoginNeedsCaptcha() {
        val mobile = "13800000002"
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        Thread.sleep(550)
        activity.findViewById<TextView>(R.id.tv_get_smscode).performClick()
        assertTrue(waitFor { smsCodeSentTo(mobile) != null })
        val code = smsCodeSentTo(mobile)!!
        // Chooses a code that is sure to differ from the real one: "0000", or "1111" when the real
        // code is "0000".
        val wrong = if (code == "0000") "1111" else "0000"
        activity.findViewById<EditText>(R.id.et_sms_code).setText(wrong)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })

        // After a wrong code the backend asks for the inline captcha ("20").
        activity.findViewById<EditText>(R.id.et_sms_code).setText(code)
        // The inline captcha sits in the screen's own rl_captcha container, which becomes visible
        // once the backend asks for it.
        val container = activity.findViewById<android.widget.RelativeLayout>(R.id.rl_captcha)
        assertTrue(waitFor { container.visibility == android.view.View.VISIBLE })
        assertFalse(UserSession.isLoggedIn())

        // A passed captcha is spent: when the backend asks for one again, the code alone does not log in.
        (container.getChildAt(0) as SmCaptchaWebView).deliverResult(true, "spent-token")
        shadowOf(Looper.getMainLooper()).idle()
        // Calling onLoginError("20", "") on the MobileLoginView stands for the backend asking for
        // the captcha again. Typing the code must then show captcha_error, and waitFor must run
        // out without a login.
        activity.findViewById<MobileLoginView>(R.id.view_mobile_login).onLoginError("20", "")
        activity.findViewById<EditText>(R.id.et_sms_code).setText(code)
        assertEquals(activity.getString(R.string.captcha_error), ShadowToast.getTextOfLatestToast())
        assertFalse(waitFor { UserSession.isLoggedIn() })
    }

    @Test
    fun settingsHideCalendarEntryInAuditMode() {
        PrefsStore.putBoolean("key_login_policy_agree", true)
        // Parsing a polling config with app_audit switched on puts the app in audit mode before
        // the settings screen opens.
        PollingConfigParser().parse("""{"app_audit":{"onoff":true}}""")
        val activity = startScreen(WddSettingActivity::class.java)
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.rl_calendar_reminder).visibility)
    }

    @Test
    fun personalCentreShowsAccountAndBindings() {
        wechatLogin("carol")
        // With a session, openPersonalCenter starts the personal centre itself; the logged-out
        // test below gets LoginActivity instead.
        WddPersonalCenterActivity.openPersonalCenter(RuntimeEnvironment.getApplication())
        assertEquals(WddPersonalCenterActivity::class.java.name, startedActivity())

        val activity = Robolectric.buildActivity(WddPersonalCenterActivity::class.java).setup().get()
        val account = AccountManager.getInstance(activity)
        assertEquals(account.getNickname(), activity.findViewById<TextView>(R.id.tv_personal_name).text.toString())
        assertEquals(account.getInviteCode(), activity.findViewById<TextView>(R.id.tv_personal_invite_code).text.toString())
        // A WeChat-only account shows the third-party row as bound and offers binding on the phone
        // row.
        assertEquals(activity.getString(R.string.binded), activity.findViewById<TextView>(R.id.txt_personal_third_bind_value).text.toString())
        assertEquals(activity.getString(R.string.goto_bind), activity.findViewById<TextView>(R.id.tv_personal_phone_bind_value).text.toString())
    }

    @Test
    fun loggedOutPersonalCentreGoesToLogin() {
        WddPersonalCenterActivity.openPersonalCenter(RuntimeEnvironment.getApplication())
        assertEquals(LoginActivity::class.java.name, startedActivity())
    }

    @Test
    fun accountAppealIsSubmittedOnce() {
        wechatLogin("dave")
        val accid = UserSession.getAccid()
        val activity = Robolectric.buildActivity(WddAccountAppealActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_appeal).setText("账号被误封")
        Thread.sleep(550)
        activity.findViewById<TextView>(R.id.tv_appeal).performClick()
        // The appeal tap opens a confirm AlertDialog. Its positive button sends the text, which is
        // stored on the user's record, and a different dialog is then shown.
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { server.store.user(accid)["appeal"] == "账号被误封" })
        assertTrue(waitFor { ShadowDialog.getLatestDialog() !== confirm && ShadowDialog.getLatestDialog().isShowing })

        // With the appeal waiting, a second one is refused.
        Thread.sleep(550)
        // A second appeal while one is pending only toasts. No token of type 3 is saved, and the
        // "appeal" log holds an entry starting with the accid.
        activity.findViewById<TextView>(R.id.tv_appeal).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.account_safe_no_neet_appeal) })
        assertNull(LoginManager.getToken(3))
        assertNotNull(server.store.log("appeal").firstOrNull { it.toString().startsWith(accid) })
    }
}
