/*
 * A plain mutable holder. Every field is a String and may stay null until it is set.
 */
package com.soldetec.business.common.bean

/** A withdraw amount offered to the user. */
class CashItem {
    var item_id: String? = null
    var rmb: String? = null
    var price: String? = null
    /** Minutes of the item's withdraw countdown. */
    var content: String? = null
}
