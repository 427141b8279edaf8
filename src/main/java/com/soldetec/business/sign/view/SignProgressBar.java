/*
 * A FrameLayout that draws its own horizontal progress bar with round caps: a light track across
 * the full width and a darker segment whose length is the stored fraction of the width.
 * setProgress turns a value and a maximum into a fraction from 0 to 1 and asks for a redraw.
 * onMeasure caches the size that onDraw reads. setWillNotDraw(false) is what lets onDraw run for
 * this ViewGroup.
 */
package com.soldetec.business.sign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldetec.business.utils.DensityUtils;

public class SignProgressBar extends FrameLayout {

    private int highlightColor;
    private int progressColor;
    private int trackColor;

    private int strokeWidth;
    private Paint paint;
    private int measuredWidth;
    private int measuredHeight;
    private float progress;

    public SignProgressBar(Context context) {
        this(context, null);
    }

    public SignProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 6 dp, converted to pixels once. Half of it is used as the inset, so the
        // round caps stay inside the view's edges.
        strokeWidth = DensityUtils.dp2px(6);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        trackColor = Color.parseColor("#FFDBDB");
        progressColor = Color.parseColor("#FB5A58");
        highlightColor = Color.parseColor("#FFFFFF");
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(strokeWidth);
        // The line is centred on y, so y is the vertical centre: height 30 gives y = 15.
        int y = measuredHeight / 2;
        // Round caps reach half a stroke past each end point, so both lines start and end x pixels
        // in from the edges. With an 18 px stroke, x is 9.
        int x = strokeWidth/2;

        paint.setColor(trackColor);
        canvas.drawLine(x, y, measuredWidth - x, y, paint);

        paint.setColor(progressColor);
        // With width 300, progress 0.5 and x = 9, the end is 150 - 9 = 141. An end below
        // strokeWidth is raised to strokeWidth, so zero progress still draws a short capped stub
        // from 9 to 18 rather than nothing.
        int progressEnd = (int) (measuredWidth * progress) - x;
        canvas.drawLine(x, y, progressEnd < strokeWidth ? strokeWidth : progressEnd, y, paint);

        paint.setColor(highlightColor);
        paint.setStrokeWidth(0);
    }

    public void setProgress(int progress, int maxProgress) {
        // A zero maximum leaves the previous fraction and the drawing unchanged, which avoids a
        // division by zero.
        if (maxProgress == 0) {
            return;
        }

        this.progress = 0;
        // A value at or above the maximum gives 1. For example, 3 of 7 gives about 0.43.
        if (progress < maxProgress) {
            this.progress = progress * 1.0f / maxProgress;
        } else {
            this.progress = 1;
        }
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
}
