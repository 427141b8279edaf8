package com.soldetec.business.ad.bean

import java.io.Serializable

/**
 * 广告运营配置
 */
data class AdConfigInfo(
    var limit_time: Int = 0,         // 过滤时长
    var ecpm: Double = 0.0,          // ecpm最低价格
    var lastFilterTime: Long = 0L,
) : Serializable
