package com.soldetec.business.stepexchange.bean

/** A step bubble of the exchange page: its type (e.g. "yesterday_step"), index and the steps it holds. */
class StepBubbleBean(
    var type: String = "",
    var idx: Int = 0,
    var got_num: Int = 0
)
