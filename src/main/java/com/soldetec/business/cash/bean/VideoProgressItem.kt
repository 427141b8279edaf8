package com.soldetec.business.cash.bean

/** One step of the watch-progress list: the videos watched so far, this step's number, last step. */
data class VideoProgressItem(val watchedTimes: Int, val times: Int, val isLastTips: Boolean)
