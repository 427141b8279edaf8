package com.soldetec.business.ad.bean

import java.io.Serializable

/**
 * 请求广告参数
 */
data class AdRequestInfo(
    var gameType: String = "",                    // 场景点
    var pgType: String = "",                      // 广告类型
    var placementId: String = "",                // 要加载的广告位Id
    var defaultAdSourceConfig: String = "",       // 广告运营配置
    var fetchAdTimeout: Int = 5000,
    var routeId: String = "",                    // 一次请求的id
) : Serializable
