/*
 * Gives every screen references to itself under both plain and m-prefixed names, one loading
 * dialog, a record of the other dialogs it has shown, and flags for whether the screen is ending.
 * The loading dialog is built on its first show and reused after that. onDestroy marks the screen
 * destroyed and dismisses the dialog, so any later show call does nothing. The protected boolean
 * hooks return defaults that a subclass may override.
 */
package com.soldetec.business.app.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's screens: the activity and context fields that subclasses read, a loading dialog,
 * and the hooks that screens override.
 */
open class BaseActivity : FragmentActivity() {
    protected lateinit var activity: Activity
    protected lateinit var mActivity: Activity
    protected lateinit var context: Context
    protected lateinit var mContext: Context

    private var loadingDialog: Dialog? = null
    private var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are set before super.onCreate so that subclass code reached from the parent's
        // onCreate finds the lateinit fields set instead of throwing.
        activity = this
        mActivity = this
        context = this
        mContext = this
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Set first, so isPageFinishing is already true while the dialog is being dismissed and
        // for any showLoading call that comes afterwards.
        destroyed = true
        dismissLoading()
        super.onDestroy()
    }

    open fun showLoading() {
        showLoading(true)
    }

    /** Shows the loading dialog; [cancelable] lets the back key close it. */
    open fun showLoading(cancelable: Boolean) {
        // Showing a dialog on a finishing or destroyed activity can fail with a window token
        // error, so the method returns early then.
        if (isPageFinishing()) return
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(FrameLayout(context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            })
        }
        loadingDialog = dialog
        // Applied on every call, so the latest caller decides whether back can close a dialog that
        // is already up.
        dialog.setCancelable(cancelable)
        // A repeat show while the dialog is up only changes its cancelability.
        if (!dialog.isShowing) dialog.show()
    }

    open fun hideLoading() {
        dismissLoading()
    }

    fun dismissLoading() {
        // Does nothing when no loading dialog was ever built or when it is already hidden.
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun setLoading(loading: Boolean) {
        if (loading) showLoading() else dismissLoading()
    }

    private val shownDialogs = ArrayList<Dialog>()

    /** Records a dialog (other than the loading one) this screen has shown, for [isDialogShowing]. */
    fun trackDialog(dialog: Dialog) {
        shownDialogs.add(dialog)
    }

    /** Loading, or a dialog is up. */
    fun isBusy(): Boolean = loadingDialog?.isShowing == true || isDialogShowing()

    /** A dialog recorded with [trackDialog] is showing (the loading dialog does not count). */
    fun isDialogShowing(): Boolean {
        // Drops dialogs that have closed since they were tracked. The list then holds only those
        // still up and does not grow with every trackDialog call.
        shownDialogs.removeAll { !it.isShowing }
        return shownDialogs.isNotEmpty()
    }

    fun isActivityFinished(): Boolean = isFinishing || destroyed

    fun isActivityDestroyed(): Boolean = destroyed

    fun isPageFinishing(): Boolean = isFinishing || destroyed

    protected open fun allowBackSwipe(): Boolean = true
    protected open fun needsStatusBarPadding(): Boolean = true
    protected open fun isSkipAllowed(): Boolean = true
    protected open fun needTopReuse(): Boolean = false
    protected open fun needMoveToTopTask(): Boolean = false
    protected open fun enableBaseFeature(): Boolean = true
    protected open fun isFullScreenEnabled(): Boolean = false
    protected open fun isBaseStyleEnabled(): Boolean = true
}
