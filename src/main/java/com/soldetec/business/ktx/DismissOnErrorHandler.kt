/*
 * Closes the given dialog on every invocation, ignoring the throwable, which may be null.
 */
package com.soldetec.business.ktx

import com.soldetec.business.common.view.dialog.CommonDialog

class DismissOnErrorHandler(private val commonDialog: CommonDialog) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        commonDialog.closeDialog()
    }
}
