// Interim (owner: walk) - delete when the walk area's classes land.
package com.soldetec.business.walk.bean

data class StepTodayData(val distance: Double, val calorie: Double, val stepTime: Int)
