package com.soldetec.business.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.soldetec.business.ImageLoadListener;

/** Loads images (also animated WebP) into ImageViews with Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageView view, String url, int placeholderRes) {
        load(Glide.with(context).load(url), view, placeholderRes, 0, 0, null);
    }

    public static void load(Context context, ImageView view, int resId) {
        // A local resource shows at once; Glide is only needed for addresses and animations.
        view.setImageResource(resId);
    }

    /** Loads {@code url}; {@code errorRes} on failure, {@code loopCount} plays of an animated WebP. */
    public static void load(Context context, ImageView view, String url, int errorRes, int placeholderRes,
                            int loopCount, @Nullable ImageLoadListener listener) {
        load(Glide.with(context).load(url), view, placeholderRes, errorRes, loopCount, listener);
    }

    public static void load(Context context, ImageView view, int resId, int errorRes, int placeholderRes,
                            int loopCount, @Nullable ImageLoadListener listener) {
        load(Glide.with(context).load(resId), view, placeholderRes, errorRes, loopCount, listener);
    }

    private static void load(RequestBuilder<Drawable> request, ImageView view, int placeholderRes, int errorRes,
                             int loopCount, @Nullable ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                WebpDrawable webp = resource instanceof WebpDrawable ? (WebpDrawable) resource : null;
                if (webp != null && loopCount > 0) {
                    webp.setLoopCount(loopCount);
                }
                if (listener != null) {
                    listener.onResourceReady(webp);
                }
                return false;
            }
        }).into(view);
    }
}
