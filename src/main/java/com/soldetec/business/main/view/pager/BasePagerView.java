/*
 * Base for pager pages: a FrameLayout that forwards show, hide and refresh events to an optional
 * PagerCallback, and keeps a start time and vertical scroll offset for subclasses. With no
 * callback set, those three events do nothing. onPageLeave and onAppEvent are empty hooks for
 * subclasses to fill.
 */
package com.soldetec.business.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.soldetec.business.app.event.AppEvent;
import com.soldetec.business.main.callback.PagerCallback;
import com.soldetec.wanduoduo.R;

/**
 * 动态滑动基类
 *
 */
public class BasePagerView extends FrameLayout implements PagerCallback {

    protected long startTime;
    protected int scrollOffsetY;
    /**
     * Optional; each forwarding method checks it for null, so a page works without one.
     */
    private PagerCallback pagerCallback;

    protected OnPagerViewScrollListener scrollListener;

    public BasePagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Every instance gets this same id, so it marks a view as a page rather than telling pages
        // apart.
        setId(R.id.base_page_root);
    }

    @Override
    public void onPageShow(boolean refresh) {
        if (pagerCallback != null) {
            pagerCallback.onPageShow(refresh);
        }
    }

    @Override
    public void onPageHide(boolean playAudio) {
        if (pagerCallback != null) {
            pagerCallback.onPageHide(playAudio);
        }
    }

    @Override
    public void onPageRefresh() {
        if (pagerCallback != null) {
            pagerCallback.onPageRefresh();
        }
    }

    public void onPageLeave() {

    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    public void onAppEvent(AppEvent appEvent) {

    }

    public void setPagerCallback(PagerCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    public void setOnPagerViewScrollListener(OnPagerViewScrollListener listener) {
        scrollListener = listener;
    }


    public interface OnPagerViewScrollListener {

    }
}
