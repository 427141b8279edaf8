/*
 * Shows one IdiomDetail with a single action button, chosen once in onCreate from the collected
 * flag: remove if collected, add if not. A tap sends that action to both listener callbacks, then
 * closes the dialog. Both callbacks have empty defaults, so a caller implements only the one it
 * needs. The dialog itself changes no data.
 */
package com.soldetec.business.idiom.note

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.idiom.note.bean.IdiomDetail
import com.soldetec.wanduoduo.R

/**
 * An idiom's reading and meaning, with one action: add it to the notebook, or remove it when it is
 * there already. [from] names the page that opened it.
 */
class IdiomDetailDialog(context: Context, private val detail: IdiomDetail, private val from: String) :
    Dialog(context) {

    interface DialogListener {
        fun onAction(idiom: String, action: String) {}
        fun onNoteAction(idiom: String, action: String) {}
    }

    private var listener: DialogListener? = null

    fun setListener(listener: DialogListener): IdiomDetailDialog {
        this.listener = listener
        return this
    }

    /**
     * After showing, the dialog is passed to trackDialog on the hosting BaseActivity, taken from
     * the context or else the owner activity. If neither is a BaseActivity, nothing is tracked.
     */
    override fun show() {
        super.show()
        (context as? BaseActivity ?: ownerActivity as? BaseActivity)?.trackDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_idiom_detail)
        findViewById<TextView>(R.id.tv_idiom).text = detail.idiom()
        findViewById<TextView>(R.id.tv_pinyin).text = detail.pinyin
        findViewById<TextView>(R.id.tv_explanation).text = detail.explanation
        val action = if (detail.isCollected) IdiomDataManager.ACTION_REMOVE else IdiomDataManager.ACTION_ADD
        val actionView = findViewById<TextView>(R.id.tv_note_action)
        actionView.setText(if (detail.isCollected) R.string.idiom_note_remove else R.string.idiom_note_add)
        actionView.setOnClickListener {
            listener?.onAction(detail.idiom(), action)
            listener?.onNoteAction(detail.idiom(), action)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
