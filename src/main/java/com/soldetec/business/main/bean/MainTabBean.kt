package com.soldetec.business.main.bean

/** One bottom tab: its tag (which pager it shows), name and icons. */
class MainTabBean {
    var tabTag: String? = null
    var tabName: String? = null
    var checkedIconRes: Int = 0
    var normalIconRes: Int = 0
}
