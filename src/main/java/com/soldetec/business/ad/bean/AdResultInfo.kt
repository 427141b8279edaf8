package com.soldetec.business.ad.bean

import java.io.Serializable

/**
 * 广告播放结果和回调参数
 */
data class AdResultInfo<T>(
    var status: Int = 0,                          // 广告播放结果 0:播放完成 1:加载失败  2:播放失败  3:拦截
    var message: String = "",                     // 消息信息
    var adValueParams: String = "",               // 广告播放成功回调参数
    var ad: T? = null                             // 广告实例
) : Serializable
