/*
 * An activity shell for MobileLoginView. The view runs the phone flow and reports back through its
 * listener. This class wires the back button, passes the launch extras to navigateAfterLogin and
 * closes itself. The view's count-down is cancelled before the activity is torn down.
 */
package com.soldetec.business.login.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.soldetec.business.login.view.widget.MobileLoginView
import com.soldetec.lib.common.utils.ActivityUtils
import com.soldetec.wanduoduo.R

/**
 * Phone login (and phone bind): hosts MobileLoginView; after a login it routes by the extras'
 * "login_from" like the WeChat login.
 */
class PhoneLoginActivity : BaseLoginActivity() {
    private var mobileLoginView: MobileLoginView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The one-argument form starts the screen with no extras, so navigateAfterLogin later
            // receives null.
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, bundle: Bundle?) {
            ActivityUtils.startActivity(context, PhoneLoginActivity::class.java, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        // The ?. calls let the layout lack the back button or the login view without a crash.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        mobileLoginView = findViewById(R.id.view_mobile_login)
        mobileLoginView?.setMobileLoginListener(object : MobileLoginView.MobileLoginListener {
            override fun onLoginSucceeded() {
                // Routing uses the extras this screen was started with. The screen then finishes,
                // so pressing back does not return to it.
                navigateAfterLogin(intent.extras)
                finish()
            }

            override fun onCaptchaRequired() {
            }
        })
        mobileLoginView?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so the view's count-down stops together with the
        // screen.
        mobileLoginView?.cancelCountDown()
        super.onDestroy()
    }
}
