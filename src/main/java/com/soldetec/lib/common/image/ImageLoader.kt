package com.soldetec.lib.common.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Image loading on Glide (animated WebP included). The image is a url or a drawable resource id;
 * [loopCount] > 0 limits how often an animated WebP plays.
 */
object ImageLoader {
    interface ImageLoadCallback {
        fun onLoaded()
        fun onFailed()
    }

    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context?,
        view: ImageView?,
        image: Any?,
        errorRes: Int = 0,
        placeholderRes: Int = 0,
        loopCount: Int = 0,
        listener: ImageLoadListener? = null
    ) {
        if (view == null || image == null || (image is String && image.isEmpty()) || (image is Int && image == 0)) {
            if (errorRes != 0) view?.setImageResource(errorRes)
            listener?.onLoadFailed()
            return
        }
        listener?.onLoadStart()
        var request = Glide.with(view).load(image)
        if (placeholderRes != 0) request = request.placeholder(placeholderRes)
        if (errorRes != 0) request = request.error(errorRes)
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                listener?.onLoadFailed()
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                val webp = resource as? WebpDrawable
                if (webp != null && loopCount > 0) webp.loopCount = loopCount
                listener?.onResourceReady(webp)
                return false
            }
        }).into(view)
    }

    /** Loads [image] into [view], telling [callback] how it went. */
    @JvmStatic
    fun loadImageResource(view: ImageView?, image: Any?, loopCount: Int, callback: ImageLoadCallback?) {
        load(view?.context, view, image, 0, 0, loopCount, object : ImageLoadListener {
            override fun onResourceReady(drawable: WebpDrawable?) {
                callback?.onLoaded()
            }

            override fun onLoadFailed() {
                callback?.onFailed()
            }
        })
    }

    /** Decodes the image at [url] to a bitmap for [listener] (onLoadFinish / onLoadFail). */
    @JvmStatic
    fun loadBitmap(context: Context?, url: String?, listener: ImageLoadListener?) {
        if (context == null || url.isNullOrEmpty()) {
            listener?.onLoadFail()
            return
        }
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadFinish(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFail()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /** Shows [url] in a Fresco [view], playing an animated image. */
    @JvmStatic
    fun display(url: String?, view: SimpleDraweeView?) {
        view?.controller = Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true)
            .setOldController(view?.controller).build()
    }

    /** Whether [url] names an animated image format (gif, webp). */
    @JvmStatic
    fun isAnimatedImage(url: String?): Boolean {
        val path = url?.substringBefore('?')?.lowercase() ?: return false
        return path.endsWith(".gif") || path.endsWith(".webp")
    }
}
