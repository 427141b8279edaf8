/*
 * State machine for the reward screen. It starts in PLAYING, and pause and resume only toggle
 * between PLAYING and PAUSED. complete grants the reward through RewardCounter and the ad's
 * listener, while destroy marks the presenter RELEASED and reports onClose to the ad's listener.
 * The close button calls complete before the presenter's own listener, so closing always grants
 * the reward first.
 */
package com.dorvevex.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.xyz.sdk.e.hezan.R;
import com.xyz.sdk.e.utils.RewardCounter;

/**
 * Drives the reward video screen: playing, paused, completed. No media is decoded: the video
 * counts as played when complete() is called (the close button completes and closes).
 */
public class RewardVideoPresenter {
    public interface Listener {
        void onClose();
    }

    /**
     * States are plain ints. RELEASED is final, because no method moves out of it.
     */
    private static final int PLAYING = 1, PAUSED = 2, COMPLETED = 3, RELEASED = 4;

    private final RewardVideoAd ad;
    private Listener listener;
    private int state = PLAYING;

    public RewardVideoPresenter(Activity activity, View rootView, RewardVideoAd ad) {
        this.ad = ad;
        // Views are looked up by id and may be absent; a missing title or close view is skipped.
        TextView title = rootView.findViewById(R.id.xm_reward_title);
        if (ad.getAd() != null && title != null) {
            title.setText(ad.getAd().getTitle());
        }
        View close = rootView.findViewById(R.id.xm_reward_close);
        if (close != null) {
            // The lambda reads the listener field at click time, so setListener may be called
            // after construction.
            close.setOnClickListener(v -> {
                complete();
                if (listener != null) {
                    listener.onClose();
                }
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The video played to its end: the reward is given once. */
    public void complete() {
        // This guard makes the reward one-shot: a second close tap, or complete after destroy,
        // does nothing.
        if (state == COMPLETED || state == RELEASED) {
            return;
        }
        state = COMPLETED;
        RewardCounter.increase();
        if (ad.getListener() != null) {
            ad.getListener().onReward();
        }
    }

    public boolean isReleased() { return state == RELEASED; }
    public boolean isCompleted() { return state == COMPLETED; }
    public boolean isPlaying() { return state == PLAYING; }
    /**
     * This presenter has no preparation, loading, buffering or starting phase, so these four
     * methods always report false.
     */
    public boolean isPreparing() { return false; }
    public boolean isLoading() { return false; }
    public boolean isBuffering() { return false; }
    public boolean isStarting() { return false; }

    public void pause() {
        // Only PLAYING moves to PAUSED, so pausing a completed or released video leaves its state
        // unchanged.
        if (state == PLAYING) state = PAUSED;
    }

    public void resume() {
        if (state == PAUSED) state = PLAYING;
    }

    public void destroy() {
        // Each call reports onClose, whatever the earlier state was.
        state = RELEASED;
        if (ad.getListener() != null) {
            ad.getListener().onClose();
        }
    }
}
