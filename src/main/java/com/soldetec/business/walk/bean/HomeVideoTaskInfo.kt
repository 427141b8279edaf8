package com.soldetec.business.walk.bean

/**
 * The home video cash task: status 1 a packet can be opened, 2 a lucky draw is available;
 * round_now_times of round_max_times videos watched this round.
 */
class HomeVideoTaskInfo(
    var status: Int = 0,
    var round_now_times: Int = 0,
    var round_max_times: Int = 0
)
