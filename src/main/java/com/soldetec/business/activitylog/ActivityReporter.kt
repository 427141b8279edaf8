/*
 * Turns activity events into XMActivityBean records and passes them to the shared XMLogManager
 * instance. The short helpers fix the entry type to "entry" or "page" and the action to "click",
 * "show" or "close", then delegate to reportActivity, which builds and sends the bean. actId and
 * subActId can only be set by calling reportActivity directly, and they default to empty strings.
 */
package com.soldetec.business.activitylog

import android.text.TextUtils
import com.xm.xmlog.XMLogManager
import com.xm.xmlog.bean.XMActivityBean

/**
 * Activity 日志上报工具
 */
object ActivityReporter {

    /** 入口点击 */
    fun reportEntryClick(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "entry", materialId, "click")

    /** 落地页点击 */
    fun reportPageClick(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "page", materialId, "click")

    /** 入口展示 */
    fun reportEntryShow(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "entry", materialId, "show")

    /** 落地页展示 */
    fun reportPageShow(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "page", materialId, "show")

    /** 落地页打开 (an opened page is shown) */
    fun reportPageOpen(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "page", materialId, "show")

    /** 入口关闭 */
    fun reportEntryClose(entryId: String?, materialId: String?) =
        reportActivity(entryId, "entry", materialId, "close")

    /** 落地页关闭 */
    fun reportPageClose(entryId: String?, materialId: String? = "") =
        reportActivity(entryId, "page", materialId, "close")

    /** 通用上报 */
    fun reportActivity(
        entryId: String?,
        entryType: String,
        materialId: String? = "",
        type: String,
        actId: String? = "",
        subActId: String? = ""
    ) {
        // A null or empty entryId drops the event silently, with nothing built or sent; only
        // entryId is checked.
        if (TextUtils.isEmpty(entryId)) return
        val bean: XMActivityBean = XMActivityBean.Builder()
            .setActentryid(entryId)
            .setEntrytype(entryType)
            .setActid(actId)
            .setSubactid(subActId)
            .setMaterialid(materialId)
            .setType(type)
            .build()
        // Sending is left to the log library; this method returns nothing and reports no outcome
        // to the caller.
        XMLogManager.getInstance().reportActivityLog(bean)
    }
}
