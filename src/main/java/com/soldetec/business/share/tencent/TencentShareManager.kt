/*
 * Reports whether WeChat is installed by asking the API object from WxApiHolder, and a null API
 * counts as not installed. Each getInstance call builds a new instance that holds only the
 * application context.
 */
package com.soldetec.business.share.tencent

import android.content.Context
import com.soldetec.business.utils.wechat.WxApiHolder

/** WeChat facts for sharing and login. */
class TencentShareManager private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): TencentShareManager = TencentShareManager(context.applicationContext)
    }

    val weixinInstalled: Boolean
        get() = WxApiHolder.getInstance(context).getWxApi()?.isWXAppInstalled == true
}
