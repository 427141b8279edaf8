// Stand-in for the closed SVGA animation player, written from this app's callers: only what the
// app needs. It decodes and draws no animation: it records which asset it was asked to play and
// whether it is playing.
package com.qsmy.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private String assetName;
    private boolean playing;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts "playing" the named asset (replaces any asset played before). */
    public void play(String assetName) {
        this.assetName = assetName;
        this.playing = true;
    }

    /** Stops playing; the asset name is kept. */
    public void stop() {
        this.playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The asset last given to {@link #play}, or null. */
    public String getAssetName() {
        return assetName;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
