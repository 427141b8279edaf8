/*
 * Hosts an SmCaptchaWebView sized from the screen width, with a hidden retry text laid over it. A
 * received token dismisses the dialog and goes to resultCallback. Init or verify errors reveal the
 * text, and tapping it hides the text and reloads the captcha. If UserSession.isInitAllowed fails,
 * initCaptcha returns before adding either view.
 */
package com.soldetec.business.login.shumei

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.soldetec.business.app.user.UserSession
import com.soldetec.business.common.view.dialog.BaseDialog
import com.soldetec.business.utils.DensityUtils
import com.soldetec.business.utils.ResourceUtils
import com.soldetec.common.utils.clickWithTrigger
import com.soldetec.lib.common.utils.ScreenUtils
import com.soldetec.wanduoduo.R

class ShumeiCaptchaDialog(context: Context) : BaseDialog(context) {

    private var captchaWebView: SmCaptchaWebView? = null

    /**
     * Invoked after dismiss with the token; if null, the token is dropped.
     */
    var resultCallback: ((String) -> Unit)? = null

    override val isCancelableOnTouchOutside = false



    override val layoutResId: Int
        get() = R.layout.dialog_captcha

    override val height: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViews() {
        initCaptcha()

        findViewById<ImageView>(R.id.iv_close)?.apply {
            // Closing this way dismisses without calling resultCallback.
            clickWithTrigger {
                dismiss()
            }
        }
    }

    private fun initCaptcha() {
        //计算webview尺寸
        val width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(60)
        // Keeps a 300:210 ratio. For example, with a 1080 px screen and 60 dp equal to 180 px, the
        // width is 900 and the height is 630.
        val height = (width / 300.0 * 210.0).toInt()

        //初始化webview
        captchaWebView = SmCaptchaWebView(context)
        //设置webview尺寸
        val params = RelativeLayout.LayoutParams(width, height)
        captchaWebView?.layoutParams = params

        //加载失败
        val errorTv = TextView(context).apply {
            this.text = "加载失败，点击重试"
            // Same size as the webview, so it covers the webview's slot in the RelativeLayout.
            this.width = width
            this.height = height
            this.textSize = 15f
            this.gravity = Gravity.CENTER
            this.visibility = View.GONE
            this.setBackgroundColor(ResourceUtils.getColor(R.color.color_F4F4F4))
            this.setTextColor(ResourceUtils.getColor(R.color.color_555555))
            this.setOnClickListener {
                visibility = View.GONE
                captchaWebView?.reloadCaptcha()
            }
        }

        // When not allowed, the webview is created but never initialized or added.
        if (!UserSession.isInitAllowed()) return

        //验证结果
        val resultListener = object : SmCaptchaWebView.ResultListener {
            /**
             * 收到 token 回调触发
             * @param token 验证通过的TOKEN
             */
            override fun onReceiveToken(token: String) {
                errorTv.visibility = View.GONE
                // Dismisses before handing the token on.
                dismiss()
                resultCallback?.invoke(token)
            }

            override fun onInitError() {
                errorTv.visibility = View.VISIBLE
            }

            override fun onVerifyError() {
                errorTv.visibility = View.VISIBLE
            }
        }

        val smOption = SmCaptchaWebView.SmOption().apply {
            setOrganization(ResourceUtils.getString(com.soldetec.business.R.string.shumei_organization))
            setAppId(context.packageName)
            setDeviceId(UserSession.getDeviceId())
        }

        captchaWebView?.initWithOption(smOption, resultListener)
        // Clearing first leaves the container holding only these two views.
        findViewById<RelativeLayout>(R.id.rl_captcha)?.removeAllViews()

        findViewById<RelativeLayout>(R.id.rl_captcha)?.addView(captchaWebView)
        // Added last, so it draws above the webview when visible.
        findViewById<RelativeLayout>(R.id.rl_captcha)?.addView(errorTv)
    }

}
