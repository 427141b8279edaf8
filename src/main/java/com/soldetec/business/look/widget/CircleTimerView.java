/*
 * A FrameLayout that draws one clockwise progress arc, starting at twelve o'clock, inside the
 * largest centred square that fits the view. A ValueAnimator runs the sweep from 0 to 360 degrees
 * over durationMillis. Each animation step stores the angle, redraws the view and reports the
 * angle to a single callback. The animation starts when the view is attached to a window and is
 * cancelled when it is detached; setCircleDuration changes the length and starts the sweep again
 * if the view is attached.
 */
package com.soldetec.business.look.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldetec.business.utils.DensityUtils;
import com.soldetec.wanduoduo.R;

public class CircleTimerView extends FrameLayout {
    private Context context;
    private Paint paint;
    private RectF arcRect;
    /**
     * One full circle takes 20000 ms unless setCircleDuration changes it.
     */
    private long durationMillis = 20000;
    private int strokeWidth;
    private ValueAnimator progressAnimator;
    private TimerProgressCallback progressCallback;
    /**
     * Holds the latest animated angle for onDraw; it stays 0 before the first update, so no arc is
     * drawn.
     */
    private int sweepAngle;
    private int viewWidth, viewHeight;

    public CircleTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CircleTimerView(Context context) {
        this(context, null);
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Used both for the paint and for insetting the arc bounds in onMeasure, so the full
        // stroke width stays inside the view.
        strokeWidth = DensityUtils.dp2px(4);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, R.color.timer_circle_progress));
        // A ViewGroup skips onDraw by default; without this call, the arc would never be drawn.
        setWillNotDraw(false);
        // Sweeps from 0 to 360 degrees over the duration, redrawing the arc and telling the
        // callback at each step.
        progressAnimator = ValueAnimator.ofInt(0, 360);
        progressAnimator.setDuration(durationMillis);
        // No repeat count is set, so the sweep stops at 360 and the full circle stays drawn until
        // the animator is started again.
        progressAnimator.addUpdateListener(animation -> {
            sweepAngle = (int) animation.getAnimatedValue();
            invalidate();
            if (progressCallback != null) {
                progressCallback.onTimerProgress(sweepAngle);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        float left, top, right, bottom;
        // Example: width 200, height 100 and stroke 8 give left 50+4=54, top 4, right 54+100-8=146
        // and bottom 96, a 92px square centred horizontally. The halving is integer division.
        if (viewWidth > viewHeight) {
            left = (viewWidth - viewHeight) / 2 + strokeWidth / 2;
            top = strokeWidth / 2;
            right = left + viewHeight - strokeWidth;
            bottom = viewHeight - strokeWidth / 2;
        } else {
            left = strokeWidth / 2;
            top = (viewHeight - viewWidth) / 2 + strokeWidth / 2;
            right = viewWidth - strokeWidth / 2;
            bottom = top + viewWidth - strokeWidth;
        }
        arcRect = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An angle of -90 starts the arc at the top, and a positive sweep draws it clockwise.
        canvas.drawArc(arcRect, -90f, sweepAngle, false, paint);
    }

    /** Sets the time of one full circle and starts it again from the top. */
    public void setCircleDuration(long duration) {
        durationMillis = duration;
        progressAnimator.setDuration(durationMillis);
        // When the view is detached, only the duration is stored; onAttachedToWindow starts the
        // animator later.
        if (isAttachedToWindow()) {
            progressAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the animator, so isStarted is false on reattach and the
        // sweep starts again from 0.
        if (!progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling keeps sweepAngle at its last value and stops further invalidations and
        // callbacks once the view has left the window.
        progressAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Only one callback is held, so a later call replaces it and passing null stops notifications.
     */
    public void setOnTimerProgressCallback(TimerProgressCallback callback) {
        progressCallback = callback;
    }

    public interface TimerProgressCallback {
        /** The arc's sweep so far, 0 to 360 degrees. */
        void onTimerProgress(int sweepAngle);
    }
}
