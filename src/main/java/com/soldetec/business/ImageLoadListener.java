package com.soldetec.business;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;

/** Progress of an image load by {@link com.soldetec.business.image.ImageLoader}. */
public interface ImageLoadListener {
    void onLoadStart();

    void onLoadFailed();

    /** The image is shown; the drawable when it is an (animated) WebP, else null. */
    void onResourceReady(@Nullable WebpDrawable drawable);
}
