package com.soldetec.lib.common.image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;

/** Events of an {@link ImageLoader} load; each caller overrides those it needs. */
public interface ImageLoadListener {
    default void onLoadStart() {
    }

    /** A drawable load is shown; the drawable when it is an animated WebP, else null. */
    default void onResourceReady(@Nullable WebpDrawable drawable) {
    }

    default void onLoadFailed() {
    }

    /** {@link ImageLoader#loadBitmap}: the decoded bitmap. */
    default void onLoadFinish(Bitmap bitmap) {
    }

    /** {@link ImageLoader#loadBitmap}: nothing could be loaded. */
    default void onLoadFail() {
    }
}
