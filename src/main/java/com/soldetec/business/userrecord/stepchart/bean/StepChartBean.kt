package com.soldetec.business.userrecord.stepchart.bean

/** One day of the step chart: the date (yyyy-MM-dd), the steps walked and the day's goal. */
class StepChartBean(
    var date: String = "",
    var step: Int = 0,
    var goal: Int = 0
)
