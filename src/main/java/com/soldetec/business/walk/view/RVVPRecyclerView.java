/*
 * Settles touch conflicts when this list sits inside a scrolling parent by switching whether the
 * parent may intercept the current gesture. A press records the start point and blocks
 * interception; each move classifies the total drift since the press as left, right, down or up
 * and hands horizontal drags to the parent. Downward drags stay with the list while it can still
 * scroll toward its top, and upward drags stay while its top edge is at or above the maxY screen
 * line.
 */
package com.soldetec.business.walk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动冲突解决方案--内層嵌套层解决方案
 * 用法 继承RecyclerView  重写父类dispatchTouchEvent方法
 */
public class RVVPRecyclerView extends RecyclerView {

    private float downX;//按下屏幕时的x坐标
    private float downY;//按下屏幕时的y坐标
    /**
     * Screen y threshold from setMaxY; it stays 0 until set, so upward drags stay with the list
     * only when its top reaches the screen's top edge.
     */
    private float maxY;

    /**
     * 根据滑动方向决定是否允许父view拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                //禁止父view拦截点击事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                //决定滑动方向，向左为108，向下为100，向右为114，向上为117
                int direction = getScrollDirection(moveX - downX, moveY - downY);
                int[] location = new int[]{0, 0};
                switch (direction) {
                    case 108:
                        //向左--交给父view处理
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 114:
                        //向右--交给父view处理
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 100:
                        //向下--如果RecyclerView的可以滑动则父类不拦截事件。否则拦截
                        if (canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case 117:
                        getLocationOnScreen(location);
                        //向上且view顶部在屏幕上的y坐标<=maxY时，父view不拦截
                        if (location[1] <= maxY) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                }
                break;
            default:
                break;
        }
        // The flags only steer the parent; every event still reaches the list's normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    /**
     * 如果纵向方向的偏移值(sumY)大于横向方向的偏移值(sumX)，则 -->
     * 当sumY > 0，说明手势向下移动。
     * 当sumY< 0，说明手势向上移动。
     * 否则，手势向右(或向左)移动。
     */
    private int getScrollDirection(float sumX, float sumY) {
        // Ties go to the vertical branch and a move with no drift counts as up; e.g. dx 30, dy -10
        // gives 0x72, which is 114, right.
        if (Math.abs(sumX) > Math.abs(sumY)) {
            return sumX > 0 ? 0x72 : 0x6c;
        } else {
            return sumY > 0 ? 0x64 : 0x75;
        }

    }

    /**
     * Layouts inflate the list through this; code passes null attributes.
     */
    public RVVPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
