package com.soldetec.business.walk.bean

/** Today's walk: distance (km), calories (kcal) and walking time (minutes). */
data class StepTodayData(val distance: Double, val calorie: Double, val stepTime: Int)
