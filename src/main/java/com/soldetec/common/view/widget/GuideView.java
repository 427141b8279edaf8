/*
 * Draws a beginner guide from a GuideResBean: each picture in its list at its own position, then
 * the button picture on top. The button picture's bounds, set by setGuideRes, form the tap area. A
 * touch that goes down and comes up inside that area calls the close callback.
 */
package com.soldetec.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldetec.common.bean.GuideBitmapRes;
import com.soldetec.common.bean.GuideResBean;

import java.util.List;

/**
 * 新手引导视图
 */

public class GuideView extends GuideBaseView {
    private Context context;

    private Paint paint;

    /**
     * Button bounds in view pixels; all 0 until setGuideRes receives a button picture, and kept
     * from the last one if a later call has none.
     */
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;

    private GuideResBean guideRes;
    private boolean pressed = false;

    private GuideCloseCallback closeCallback;

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGuide(canvas);
    }

    private void drawGuide(Canvas canvas) {
        // Nothing is drawn until setGuideRes is called.
        if (guideRes == null) {
            return;
        }
        List<GuideBitmapRes> guideBitmapRes = guideRes.getBitmapResList();
        if (guideBitmapRes != null && guideBitmapRes.size() > 0) {
            for (GuideBitmapRes res : guideBitmapRes) {
                canvas.drawBitmap(res.getBitmap(), res.getLeft(), res.getTop(), paint);
            }
        }
        // Drawn last so the button sits above the list pictures.
        GuideBitmapRes btnBitmapRes = guideRes.getBtnBitmapRes();
        if (btnBitmapRes != null) {
            canvas.drawBitmap(btnBitmapRes.getBitmap(), btnBitmapRes.getLeft(), btnBitmapRes.getTop(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: an 80 x 40 button at left 100, top 200 gives the area 100..180 by
                // 200..240, so a press at (150, 220) counts and one at (190, 220) does not.
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 有按下的动作才能触发点击回调
                if (pressed && x >= left && x <= right && y >= top && y <= bottom) {
                    if (closeCallback != null) {
                        closeCallback.onCloseClick();
                    }
                }
                break;
        }
        // ACTION_UP is only delivered if super returns true for ACTION_DOWN.
        return super.onTouchEvent(event);
    }


    /** Sets the pictures to draw; the button's picture is the area that closes the guide. */
    public void setGuideRes(GuideResBean guideRes) {
        this.guideRes = guideRes;
        // guideRes must not be null, since it is read straight away.
        GuideBitmapRes btn = guideRes.getBtnBitmapRes();
        if (btn != null) {
            left = btn.getLeft();
            top = btn.getTop();
            right = left + btn.getBitmap().getWidth();
            bottom = top + btn.getBitmap().getHeight();
        }
        invalidate();
    }

    public void setOnCloseClickListener(GuideCloseCallback callback) {
        this.closeCallback = callback;
    }

    public interface GuideCloseCallback {
        void onCloseClick();
    }
}
