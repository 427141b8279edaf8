// Interim (owner: net) - delete when the net area's activitylog/ActivityReporter.kt lands.
package com.soldetec.business.activitylog

object ActivityReporter {
    fun reportEntryClick(entryId: String?, materialId: String? = "") {}
    fun reportEntryShow(entryId: String?, materialId: String?) {}
    fun reportPageShow(entryId: String?, materialId: String? = "") {}
    fun reportEntryClose(entryId: String?, materialId: String?) {}
}
