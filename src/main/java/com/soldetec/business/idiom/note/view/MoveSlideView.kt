/*
 * Draws the letters A to Z in rows of equal height and maps a touch's y position to one of them. A
 * touch down or move highlights that letter and reports it to the listener. setSelectText lets the
 * list mark the letter it shows without reporting back.
 */
package com.soldetec.business.idiom.note.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The letter index beside the idiom grid: touching a letter reports it; the list reports back the letter shown. */
class MoveSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnTouchIndexListener {
        fun onTouchIndex(index: String)
    }

    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: OnTouchIndexListener? = null
    var selectText: String = ""
        private set

    fun setTouchIndexListener(listener: OnTouchIndexListener?) {
        this.listener = listener
    }

    fun setSelectText(text: String) {
        // Redraws only when the letter changes, so repeated calls with the same letter cost
        // nothing.
        if (selectText != text) {
            selectText = text
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (letter == selectText) Color.parseColor("#FF7A1A") else Color.parseColor("#666666")
            // Each letter has a cell of height/26, with its baseline three quarters of the way
            // down the cell. At height 520 the cells are 20 tall, and B's baseline is at 35.
            canvas.drawText(letter, width / 2f, cell * i + cell * 0.75f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (height > 0) {
                    // Maps y to a cell and clamps it, so touches above or below the view pick A or
                    // Z. At height 520, y 250 gives 12.5, which truncates to 12, M.
                    val i = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                    setSelectText(letters[i])
                    listener?.onTouchIndex(letters[i])
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
