/*
 * Runs the shared login flow for login screens. startLogin checks the network, shows loading and
 * hands the method to LoginWrapper. The callback then ends loading and, on success, calls
 * navigateAfterLogin with the caller's bundle before finishing. The loginInProgress flag lets
 * onResume hide a still-showing indicator while a login is pending.
 */
package com.soldetec.business.login.view.activity

import android.os.Bundle
import android.text.TextUtils
import com.soldetec.business.app.account.bean.LoginInfo
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.common.util.ToastUtil
import com.soldetec.business.login.callback.LoginResultCallback
import com.soldetec.business.login.manager.LoginWrapper
import com.soldetec.business.personalcenter.WddPersonalCenterActivity
import com.soldetec.business.share.tencent.TencentShareManager
import com.soldetec.business.userrecord.body.ui.BodyInfoActivity
import com.soldetec.business.userrecord.stepchart.FeetRecordNewActivity
import com.soldetec.common.utils.CommonNavigator
import com.soldetec.lib.common.util.NetworkUtil
import com.soldetec.wanduoduo.R

/**
 * Des：登录Activity基类
 */
open class BaseLoginActivity : BaseActivity() {
    /**
     * Set true once loading is shown in startLogin and cleared by both callbacks; onResume reads
     * it.
     */
    private var loginInProgress = false                             // 登录中

    companion object {}

    override fun onResume() {
        super.onResume()
        // While a login is pending the indicator is hidden on every resume, but the flag itself
        // stays set until a callback clears it.
        if (loginInProgress) {
            hideLoading()
        }
    }

    /**
     * 启动登录
     *
     * @param loginMethod 登录方式
     */
    protected fun startLogin(loginMethod: Int, from: Bundle?) {
        // Read before the network check; whatever loginMethod is, LoginWrapper is called only when
        // this is true.
        val isWeixinInstalled = TencentShareManager.getInstance(this).weixinInstalled
        // 检验网络
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 网络异常
            hideLoading()
            ToastUtil.show(R.string.bad_net_work)
            return
        }
        // 加载动画
        showLoading()
        loginInProgress = true

        // 微信登录
        if (loginMethod == 2 && !isWeixinInstalled) {
            hideLoading()
            ToastUtil.show(R.string.no_install_weixin)
            return
        }
        // 登录
        if (isWeixinInstalled) {
            LoginWrapper.getInstance().login(this, loginMethod, object : LoginResultCallback {
                override fun onSuccess(loginInfo: LoginInfo?) {
                    // 登录成功
                    ToastUtil.show(R.string.login_success)
                    hideLoading()
                    loginInProgress = false
                    // Navigation runs before finish so the next screen is started while this
                    // activity still exists; a null bundle means no navigation.
                    navigateAfterLogin(from)
                    finish()
                }

                override fun onError(errorType: Int, errorCode: Int, errorMsg: String?) {
                    hideLoading()
                    loginInProgress = false
                    // errorType and errorCode are not shown; a null or empty message gives no
                    // toast at all.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg!!)
                    }
                }
            })

        } else {
            hideLoading()
            ToastUtil.show(R.string.no_install_weixin)
        }

    }

    /**
     * 登录成功后跳转
     *
     * @param from 跳转数据
     */
    protected fun navigateAfterLogin(from: Bundle?) {
        if (from == null) {
            return
        }

        // 跳转类型
        val type = from.getInt("login_from")
        // 跳转连接
        val url = from.getString("url")
        when (type) {
            1 -> {
                // 从h5链接启动
                if (!TextUtils.isEmpty(url)) {
                    CommonNavigator.openUrl(mActivity, url)
                }
            }

            2 -> {
                // 跳转个人中心
                WddPersonalCenterActivity.openPersonalCenter(mActivity)
            }

            3 -> {
                // 跳转身体数据
                BodyInfoActivity.start(mActivity)
            }

            4 -> {
                FeetRecordNewActivity.startActivity(mActivity)
            }

            5 -> {
                CommonNavigator.openGuide(mActivity)
            }

            7 -> {
                CommonNavigator.openLevel(mActivity)
            }

            8 -> {
                CommonNavigator.openPrize(mActivity)
            }

            9 -> {
                CommonNavigator.openInvite(mActivity)
            }

            else -> {
            }
        }
    }

    /**
     * Returns false for this class and for every subclass that does not override it again.
     */
    override fun allowBackSwipe(): Boolean {
        return false
    }
}
