package com.game.business.ad

import com.soldetec.business.ad.bean.AdResultInfo

/**
 * 广告回调抽象
 */
abstract class AdCallback<T> {

    /** 广告加载回调 */
    open fun onAdLoadCallback(info: AdResultInfo<T>?) {}

    /** 广告展示回调 */
    open fun onAdShow(info: AdResultInfo<T>?) {}

    /** 广告关闭回调 */
    open fun onAdClose(info: AdResultInfo<T>?) {}
}
