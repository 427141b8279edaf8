package com.soldetec.common.view.widget.bubble;

import android.view.View;

/** A luck bubble went away: hidden, or tapped (and then dismissed). */
public interface BubbleDismissListener {
    default void onBubbleHidden() {
    }

    void onBubbleClickDismiss(View view);
}
