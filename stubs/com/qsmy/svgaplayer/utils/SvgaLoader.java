// Stand-in for the closed SVGA animation player, written from this app's callers: only what the
// app needs. Loading an asset means asking the view to "play" it (see SVGAImageView).
package com.qsmy.svgaplayer.utils;

import com.qsmy.svgaplayer.SVGAImageView;

public final class SvgaLoader {
    private SvgaLoader() {
    }

    /** Plays the .svga file of the app's assets named {@code assetName} in {@code view} (null view: no-op). */
    public static void load(SVGAImageView view, String assetName) {
        if (view != null) {
            view.play(assetName);
        }
    }

    /** Same as {@link #load}: the name is an asset name. */
    public static void loadAsset(SVGAImageView view, String assetName) {
        load(view, assetName);
    }
}
