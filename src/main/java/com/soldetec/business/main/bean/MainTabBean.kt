/*
 * A mutable tab description. The icon fields hold resource ids and, like type, start at 0, while
 * the string fields start as null.
 */
package com.soldetec.business.main.bean

/** One bottom tab: its tag (which pager it shows), name and icons. */
class MainTabBean {
    var tabTag: String? = null
    var tabName: String? = null
    var checkedIconRes: Int = 0
    var normalIconRes: Int = 0

    /** The page kind of the Java main screen (1 activity, 2 walk, 3 red packet group, 4 make money, 5 mine, 6 idiom, 7 QA); 0 none. */
    var type: Int = 0
    /** The activity tab's page address and material id. */
    var jump_url: String? = null
    var mer_id: String? = null
}
