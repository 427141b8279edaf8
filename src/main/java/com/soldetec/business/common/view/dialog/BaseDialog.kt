/*
 * Subclass dialogs get their setup from overridable hooks: the content layout during construction,
 * and cancel rules, window size, gravity and initViews() in onCreate. Some hooks come in pairs of
 * a function and a property: getLayoutId and layoutResId, getDialogHeight and height,
 * isOutsideCancelable and isCancelableOnTouchOutside. Each property defaults to its function, and
 * only the property is read, so overriding either one takes effect.
 */
package com.soldetec.business.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.soldetec.wanduoduo.R

/**
 * Base of the app's dialogs: the layout is set at construction (so views can be looked up before
 * show()); size, gravity, cancel rules and initViews() are applied when the dialog is first shown.
 * Subclasses give the layout as getLayoutId() or layoutResId, the size as getDialogWidth()/
 * getDialogHeight() or height, and the cancel rules as isBackCancelable() and isOutsideCancelable()
 * (or isCancelableOnTouchOutside).
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.AdOrActionDialog
) : Dialog(context, themeResId) {

    init {
        val layout = layoutResId
        // A layout id of 0 skips setContentView, and the subclass then sets its own content.
        if (layout != 0) {
            setContentView(layout)
        }
    }

    open fun getLayoutId(): Int = 0

    open val layoutResId: Int
        get() = getLayoutId()

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open val height: Int
        get() = getDialogHeight()

    open fun getGravity(): Int = Gravity.CENTER

    open fun isBackCancelable(): Boolean = true

    open fun isOutsideCancelable(): Boolean = true

    open val isCancelableOnTouchOutside: Boolean
        get() = isOutsideCancelable()

    /** Sets up the views; runs once, when the dialog is first shown. */
    open fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        setCancelable(isBackCancelable())
        // With no window, size and gravity are skipped, but initViews() still runs.
        window?.apply {
            setLayout(getDialogWidth(), height)
            setGravity(getGravity())
        }
        initViews()
    }
}
