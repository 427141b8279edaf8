package com.soldetec.common.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise to progress/max (full above max). */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()
    var progress = 0
        private set
    var max = 100
        private set
    private var sweep = 0f

    fun setProgress(progress: Int, max: Int, animate: Boolean) {
        this.progress = progress
        this.max = if (max <= 0) 100 else max
        val target = 360f * this.progress.coerceIn(0, this.max) / this.max
        if (animate) {
            ValueAnimator.ofFloat(0f, target).apply {
                duration = 600
                addUpdateListener { sweep = it.animatedValue as Float; invalidate() }
                start()
            }
        } else {
            sweep = target
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.parseColor("#FFE0D6")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#FF7043")
        canvas.drawArc(oval, -90f, sweep, false, paint)
    }
}
