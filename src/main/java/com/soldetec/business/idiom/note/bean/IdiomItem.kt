package com.soldetec.business.idiom.note.bean

/** One idiom of the list grid; [index] is the letter of the index slider it is listed under. */
data class IdiomItem(val idiom: String, val pinyin: String, val index: String)
