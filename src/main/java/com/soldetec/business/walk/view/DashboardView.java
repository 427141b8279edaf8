/*
 * Draws a gauge of 53 radial ticks over a 240-degree sweep plus three decorative concentric arcs,
 * lighting the leading ticks in proportion to a value against a maximum. onLayout records the size
 * and builds the gradients, then onDraw moves the origin to the dial centre and draws the ticks
 * before the arcs. Every progress entry point funnels into setProgress, which clamps the value,
 * turns it into a lit-tick index and redraws only when that index changes. maxValue is shared by
 * setProgress, animateProgress, updateTarget and the animator listener, so whichever writes it
 * last sets the scale for later updates.
 */
package com.soldetec.business.walk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.wanduoduo.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 仪表盘
 */

public class DashboardView extends View {
    //刻度count
    private int tickCount = 52,
            //刻度和圆周的距离
            radiusOffset = 30, strokeWidth, maxValue = 6000,
            tickLength, value, padding;
    /**
     * Base angle for the three arcs only; drawArc measures from three o'clock clockwise, while the
     * ticks use their own rotation.
     */
    private final float startAngle = 210;
    private float sweepAngle = 240;
    private float angleStep;
    private int bgColor = ResourceUtils.getColor(R.color.dash_bord_color_bg);
    private int progressColor = ResourceUtils.getColor(R.color.dash_bord_color_pg);
    private int textColor = ResourceUtils.getColor(R.color.dash_bord_color_txt);
    private int textAlphaColor = ResourceUtils.getColor(R.color.dash_bord_color_txt_alpha);
    private Paint scalePaint, arcPaint;
    /**
     * Index of the last lit tick; ticks 0 through this value inclusive are drawn in progressColor.
     */
    private int progressTicks = 0;
    private LinearGradient progGradient,lineGradient;
    /**
     * Created on the first animateProgress call and reused afterwards.
     */
    private ValueAnimator animator;
    private int viewWidth, viewHeight;
    private Context context;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Replaces the field defaults with density-scaled sizes, so radiusOffset becomes zero
        // pixels and its initial 30 never reaches drawing.
        radiusOffset = DensityUtils.dp2px(0);
        strokeWidth = DensityUtils.dp2px(2);
        tickLength = DensityUtils.dp2px(13);
        padding = DensityUtils.dp2px(9);

        // 240 / 52 = 4.615..., rounded HALF_UP to two places gives 4.62, so tick 52 lands at
        // 240.24 degrees from tick 0.
        angleStep = new BigDecimal(sweepAngle).divide(new BigDecimal(tickCount), 2, RoundingMode.HALF_UP).floatValue();
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setDither(true);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setColor(bgColor);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is only known after layout, and drawing reads viewWidth, so a draw before the first
        // layout would work with zero.
        viewWidth= getWidth();
        viewHeight = getHeight();
        // The gradients span x from -width/2 to +width/2 because onDraw moves the origin to the
        // dial centre, and they are rebuilt on each layout to follow size changes.
        progGradient = new LinearGradient(-viewWidth / 2, 0, viewWidth / 2, 0
                , ResourceUtils.getColor(R.color.dash_bord_color_pg),
                ResourceUtils.getColor(R.color.dash_bord_color_end), Shader.TileMode.REPEAT);
        lineGradient= new LinearGradient(-viewWidth / 2, 0, viewWidth / 2, 0
        , ResourceUtils.getColor(R.color.dash_bord_line_start),
                ResourceUtils.getColor(R.color.dash_bord_line_end), Shader.TileMode.REPEAT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the width for both centre coordinates, making the dial a circle of diameter
        // viewWidth, and shifts it down by tickLength to leave room above the ring.
        canvas.translate(viewWidth / 2, viewWidth / 2+tickLength);  //移动画布
        drawTicks(canvas);
        drawArcs(canvas);
    }

    /**
     * 绘制刻度
     */
    private void drawTicks(Canvas canvas) {
        scalePaint.clearShadowLayer();
        scalePaint.setShader(null);
        scalePaint.setStrokeWidth(strokeWidth);

        canvas.save();
        // -480 degrees equals -120, so tick 0 sits 120 degrees anticlockwise from twelve o'clock
        // and the loop sweeps clockwise to about +120, mirroring the arcs around the top.
        canvas.rotate(-480, 0, 0);
        // Negative y points up from the centre, so before rotation each tick runs from just inside
        // the rim inward by tickLength.
        int distance = -viewWidth / 2  + radiusOffset + strokeWidth;
        for (int i = 0; i <= tickCount; i++) {
            canvas.save();
            canvas.rotate(angleStep * i, 0, 0);

            if (i <= progressTicks) {
                scalePaint.setColor(progressColor);
            } else {
                scalePaint.setColor(bgColor);
            }
            // Ticks 13, 26 and 39 split the scale into quarters and start 4dp further out; 0 and
            // 52 are multiples of 13 but are excluded.
            if (i % 13 == 0 && i != 0 && i != tickCount) {
                canvas.drawLine(0, distance - DensityUtils.dp2px(4), 0, tickLength + distance, scalePaint);
            } else {
                canvas.drawLine(0,  distance, 0, tickLength + distance, scalePaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }


    /**
     * 绘制三层装饰圆弧：虚线外圈、渐变实线、渐变虚线内圈
     */
    private void drawArcs(Canvas canvas) {
        // A 23dp inset exceeds the tick band of tickLength plus stroke (15dp), so all three arcs
        // sit inside the ticks, at insets of margin, margin+5dp and margin+9dp.
        int margin= DensityUtils.dp2px(23);
        float sweepA=sweepAngle-6;
        RectF oval =new RectF(-viewWidth / 2+margin, -viewWidth / 2+margin, viewWidth / 2 -margin, viewWidth / 2 -margin);
        arcPaint.setShader(null);
        arcPaint.setStrokeWidth(tickLength/3);
        arcPaint.setColor(Color.parseColor("#DCDCDC"));
        arcPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dp2px(1),DensityUtils.dp2px(4)}, 0));
        // Start 153 with sweep 234 ends at 387, which is 27 degrees, so the arc is centred on 270
        // at the top; each inner arc starts one degree earlier and sweeps two more (152 to 388,
        // then 151 to 389).
        canvas.drawArc(oval, startAngle-57, sweepA, false, arcPaint);

        RectF oval1 = new RectF(-viewWidth / 2+margin+DensityUtils.dp2px(5), -viewWidth/2+margin+DensityUtils.dp2px(5), viewWidth / 2 -margin-DensityUtils.dp2px(5), viewWidth / 2 -margin-DensityUtils.dp2px(5));
        // Paint state carries from arc to arc: the dash is cleared here, and the third arc keeps
        // this shader and stroke width, adding only a new dash.
        arcPaint.setPathEffect(null);
        arcPaint.setShader(lineGradient);
        arcPaint.setStrokeWidth(strokeWidth/2);
        arcPaint.setColor(Color.parseColor("#FBB59F"));
        canvas.drawArc(oval1, startAngle-58, sweepA+2, false, arcPaint);

        RectF oval2 = new RectF(-viewWidth / 2+margin+DensityUtils.dp2px(5)+DensityUtils.dp2px(4), -viewWidth/2+margin+DensityUtils.dp2px(5)+DensityUtils.dp2px(4), viewWidth / 2 -margin-DensityUtils.dp2px(5)-DensityUtils.dp2px(4), viewWidth / 2 -margin-DensityUtils.dp2px(5)-DensityUtils.dp2px(4));
        arcPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dp2px(4),DensityUtils.dp2px(2)}, 0));
        canvas.drawArc(oval2, startAngle-59, sweepA+4, false, arcPaint);

    }


    /**
     * 设置进度，max为0时按6000处理，进度不超过max
     */
    public void setProgress(int progress, int max) {
        value = progress;
        // A max of 0 becomes 6000, which keeps the ratio below from dividing by zero.
        maxValue =  max == 0 ? 6000 : max;
        if (maxValue < progress) {
            value = maxValue;
        }
        // Truncates toward zero: 3000 of 6000 gives 26, 5999 of 6000 gives 51.99 and so 51, and a
        // negative progress is not clamped, so -200 of 6000 gives -1 and leaves every tick unlit.
        int litTicks = (int) (value / (maxValue * 1.0f) * tickCount);
        // Small step changes that keep the same tick index cause no redraw; postInvalidate can be
        // called from a non-UI thread.
        if (litTicks != progressTicks) {
            progressTicks = litTicks;
            postInvalidate();
        }
    }


    /**
     * 以动画方式设置进度：先走到max，再回到目标进度
     */
    public void animateProgress(int progress, int max) {
        value = progress;
        maxValue =  max == 0 ? 6000 : max;
        if (maxValue < progress) {
            value = maxValue;
        }

        // The animator and its listener are built once; later calls cancel any run in progress
        // before replacing its values.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    // Reads the maxValue field on every frame, so a later updateTarget or
                    // animateProgress changes the scale mid-run.
                    setProgress(animatedValue, maxValue);
                }
            });
        } else {
            animator.cancel();
        }

        // At max the sweep is simply 0 to max; otherwise it climbs to max and falls back within
        // the same 2000 ms, e.g. target 3000 of 6000 goes 0 to 6000 to 3000.
        if (maxValue == value) {
            animator.setIntValues(0, maxValue);
        } else {
            animator.setIntValues(0, maxValue, value);
        }
        animator.start();
    }

    /** The dial's full scale: the last stage's target. */
    public void updateTarget(int target) {
        // Only stores the scale; lit ticks stay as they are until the next setProgress recomputes
        // them.
        maxValue = target == 0 ? 6000 : target;
    }

    /** Today's steps, walking time and calories; the dial shows the steps. */
    public void setData(int step, int stepTime, int calorie) {
        // Uses the stored maxValue, so updateTarget must run first for a new scale to apply here.
        setProgress(step, maxValue);
    }

    /** A live step count from the sensor. */
    public void setOutProgress(int step) {
        setProgress(step, maxValue);
    }

    /**
     * Does not cancel the animator, so a running animation keeps calling setProgress and relights
     * ticks after this.
     */
    public void reset() {
        value = 0;
        maxValue = 6000;
        progressTicks = 0;
        postInvalidate();
    }

}
