package com.soldetec.business.walk.view.bean

/** A hot-activity tile: where it jumps, its texts, background colour, icon (-1: none) and art. */
class ActiveItemBean(
    val jumpType: String,
    val title: String,
    val subTitle: String,
    val activeUrl: String,
    val materialid: String,
    val bgColor: Int,
    val iconRes: Int,
    val bgRes: Int
)
