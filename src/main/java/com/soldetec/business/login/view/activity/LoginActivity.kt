/*
 * Shows the login screen. The WeChat button runs BaseLoginActivity's login flow only once the
 * privacy checkbox is ticked, and the phone option opens the phone login screen. Both forward this
 * activity's intent extras, so the post-login navigation data reaches whichever screen completes
 * the login.
 */
package com.soldetec.business.login.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.soldetec.business.ApiEndpoints
import com.soldetec.business.common.storage.prefs.PrefsStore
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.lib.common.utils.ActivityUtils
import com.soldetec.wanduoduo.R

/**
 * Des：登录页面
 */
class LoginActivity : BaseLoginActivity() {
    /**
     * Starts false on each creation; the toggle writes it to PrefsStore but nothing here reads it
     * back, so the box opens unticked.
     */
    private var agreePrivacy: Boolean = false    // 确认同意隐私协议

    companion object {

        fun start(context: Context) {
            start(context, null)
        }

        /**
         * The bundle is passed to ActivityUtils together with the class; start(context) passes
         * null.
         */
        fun start(context: Context, bundle: Bundle?) {
            ActivityUtils.startActivity(context, LoginActivity::class.java, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Must follow setContentView: before it findViewById returns null and each ?.let would
        // skip wiring its handler.
        initEvents()
    }

    /**
     * 初始化事件
     */
    private fun initEvents() {
        // 返回
        findViewById<ImageView>(R.id.iv_back)?.let {
            it.clickWithTrigger {
                finish()
            }
        }

        // 微信登录
        findViewById<RelativeLayout>(R.id.rl_weixin)?.let {
            it.clickWithTrigger {
                // 校验同意隐私协议
                if (!agreePrivacy) {
                    ToastUtil.show(R.string.un_agree_login_privacy_policy)
                    return@clickWithTrigger
                }

                // 2 selects the WeChat path in startLogin; the extras become the bundle
                // navigateAfterLogin reads after success.
                startLogin(2, intent.extras)
            }
        }

        // 手机号登录
        findViewById<ImageView>(R.id.tv_phone_login)?.let {
            it.clickWithTrigger {
                PhoneLoginActivity.start(this, intent.extras)
                // Finishing removes this screen once the phone screen has been started with the
                // same extras.
                finish()
            }
        }

        // 用户使用协议
        findViewById<TextView>(R.id.tv_service_agreement)?.let {
            it.clickWithTrigger {
                CommonNavigator.openUrl(this, ApiEndpoints.SERVICE_AGREEMENT_URL)
            }
        }

        // 隐私政策
        findViewById<TextView>(R.id.tv_privacy_policy)?.let {
            it.clickWithTrigger {
                CommonNavigator.openUrl(this, ApiEndpoints.PRIVACY_POLICY_URL)
            }
        }

        // 勾选隐私协议
        findViewById<LinearLayout>(R.id.ll_agree)?.let {
            it.clickWithTrigger {
                // The icon is chosen from the state before the flip: from false the select icon is
                // shown, then agreePrivacy becomes true and true is stored.
                if (agreePrivacy) {
                    findViewById<ImageView>(R.id.iv_agree)?.setImageResource(R.drawable.iv_login_privacy_policy_unselect)
                } else {
                    findViewById<ImageView>(R.id.iv_agree)?.setImageResource(R.drawable.iv_login_privacy_policy_select)
                }
                agreePrivacy = !agreePrivacy
                PrefsStore.putBoolean("key_login_policy_agree", agreePrivacy)
            }
        }
    }
}
