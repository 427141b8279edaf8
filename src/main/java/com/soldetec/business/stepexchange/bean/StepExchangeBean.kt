package com.soldetec.business.stepexchange.bean

/**
 * Today's step exchange: steps already exchanged, the daily cap (max_step), the cap of one exchange
 * (single_max_step), the steps waiting and the coins they give, and the exchange type.
 */
class StepExchangeBean(
    var max_step: Int = 0,
    var claimed_step: Int = 0,
    var wait_claim_coin: Int = 0,
    var single_max_step: Int = 0,
    var wait_claim_step: Int = 0,
    var type: Int = 0
)
