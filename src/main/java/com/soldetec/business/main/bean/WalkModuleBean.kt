/*
 * As a data class, two modules with the same type are equal; the constants are the values that
 * type takes.
 */
package com.soldetec.business.main.bean

/** One module of the home walk list; [type] picks its holder. */
data class WalkModuleBean(val type: Int) {
    companion object {
        const val TYPE_STEP = 1
        const val TYPE_STORE_STEP = 2
        const val TYPE_ACT_ENTRY = 3
        const val TYPE_HOT_ACT_LIST = 4
    }
}
