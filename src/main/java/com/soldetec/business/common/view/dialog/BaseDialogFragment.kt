/*
 * A subclass supplies only a layout id, view setup, size and tag. The layout is inflated in
 * onCreateView, initView() runs once it is attached as the fragment's view, and onStart sizes the
 * dialog window over a transparent background. show(manager) adds the fragment under
 * getDialogTag(), which defaults to the class's simple name.
 */
package com.soldetec.business.common.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A DialogFragment with its layout, size and tag given by the subclass; initView() runs once the
 * layout is in place.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    open fun getDialogTag(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Sizing happens in onStart, once the dialog and its window exist. The transparent background
     * lets the layout's own background and shape show.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(getDialogWidth(), getDialogHeight())
        }
    }

    open fun show(manager: FragmentManager?) {
        // A fragment commit after onSaveInstanceState throws IllegalStateException, so in that
        // state the dialog is simply not shown.
        if (manager == null || manager.isStateSaved) return
        show(manager, getDialogTag())
    }
}
