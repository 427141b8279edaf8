/*
 * Hooks that a paging host calls on its pages; the flags tell the page whether to reload and
 * whether to play audio.
 */
package com.soldetec.business.main.callback;

/** What a sliding page hears: shown (with whether to refresh), hidden, asked to refresh. */
public interface PagerCallback {
    void onPageShow(boolean refresh);

    void onPageHide(boolean playAudio);

    void onPageRefresh();
}
