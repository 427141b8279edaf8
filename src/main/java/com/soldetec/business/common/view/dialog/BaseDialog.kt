package com.soldetec.business.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

/** A dialog with its content from [layoutResId]; subclasses bind their views in [initViews]. */
abstract class BaseDialog(context: Context) : Dialog(context) {
    open val isCancelableOnTouchOutside: Boolean = true

    abstract val layoutResId: Int

    open val height: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        initViews()
    }
}
