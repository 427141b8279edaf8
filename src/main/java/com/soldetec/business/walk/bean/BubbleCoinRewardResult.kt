package com.soldetec.business.walk.bean

import com.soldetec.business.walk.view.bean.StageInfo

/** The backend's answer to a reward claim: the coins given and, for stage claims, the new stage list. */
class BubbleCoinRewardResult(
    var coin: Int = 0,
    var stepList: List<StageInfo>? = null
)
