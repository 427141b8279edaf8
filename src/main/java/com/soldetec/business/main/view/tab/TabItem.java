/*
 * Wraps an optional BasePager and turns the screen's tab events into its hooks; every call is
 * skipped when the pager is null.
 */
package com.soldetec.business.main.view.tab;

import android.content.Context;
import android.widget.FrameLayout;

import com.soldetec.business.main.view.pager.BasePager;

/**
 * One page of the Java main screen, shown by its bottom tab. It hosts a main-screen pager (or
 * nothing) and tells it what the screen tells the tab.
 */
public class TabItem extends FrameLayout {
    private final BasePager pager;
    /** When the tab was last chosen or its screen came back. */
    protected long startTime;

    public TabItem(Context context, BasePager pager) {
        super(context);
        this.pager = pager;
        // With no pager the tab is an empty frame, as MakeMoneyTab and RedPacketTab use it.
        if (pager != null) {
            addView(pager);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The tab was chosen ({@code selected} true) or its screen came back (false). */
    public void setActive(boolean selected) {
        if (pager != null) {
            // setActive(true) gives onShow then onVisible(true); setActive(false) gives
            // onVisible(true) alone, so onShow marks only a real selection.
            if (selected) {
                pager.onShow();
            }
            pager.onVisible(true);
        }
    }

    /** The screen paused ({@code paused} true) or another tab was chosen (false). */
    public void setPaused(boolean paused) {
        if (pager != null) {
            pager.onHidden(paused);
        }
    }

    public void destroy() {
        if (pager != null) {
            pager.onHide();
        }
    }
}
