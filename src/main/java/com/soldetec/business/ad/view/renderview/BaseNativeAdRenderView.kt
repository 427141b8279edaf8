/*
 * Fills an inflated native-ad layout from a NativeAd's material and lays out its media to fit a
 * target size. The constructor inflates either the subclass layout or a default one, then hides
 * the whole view and reads a no-countdown flag from XML attributes. bindNativeAd fills title,
 * description, icon, logos, call-to-action, main media and source text from the material. It also
 * records the views it shows, and the views that take clicks, on one ATNativePrepareInfo held by
 * this view. Subclasses give the layout and the media box size, which fitMediaSize uses to size
 * the image or media view. startCountDown acts on the close view found during bindNativeAd, so it
 * does nothing until a bind has run.
 */
package com.soldetec.business.ad.view.renderview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.ATNativeView
import com.anythink.nativead.api.NativeAd
import com.soldetec.business.ad.view.CountAdCloseView
import com.soldetec.wanduoduo.R

/**
 * 封装自定义渲染的基类View
 *
 */
abstract class BaseNativeAdRenderView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ATNativeView(context, attrs, defStyleAttr) {
    private val TAG = "NATIVE_AD_VIEW"
    fun getTAG(): String {
        return TAG
    }

    /**
     * Created once on first use and reused by every bindNativeAd call, so fields a bind does not
     * assign keep whatever an earlier bind put there. Because it is always an
     * ATNativePrepareExInfo, the cast near the end of bindNativeAd always succeeds.
     */
    private val mATNativePrepareInfo: ATNativePrepareInfo by lazy {
        ATNativePrepareExInfo()
    }

    /**
     * The same object that bindNativeAd fills, exposed for callers that pass it on after binding.
     */
    val nativePrepareInfo: ATNativePrepareInfo get() = mATNativePrepareInfo

    /**
     * These three flags are read only while binding or counting down, so they must be set before
     * bindNativeAd or startCountDown to have any effect.
     */
    var showDesBar = true
    var priorityShowAdIcon = false
    var closeNoCountDown = false
    /**
     * When the layout has a render_view, it becomes the first entry of every click list that
     * bindNativeAd builds.
     */
    var renderView: View? = null
    /**
     * Stays null until bindNativeAd runs, and stays null if the layout has no native_ad_close
     * view.
     */
    private var closeView: View? = null

    init {
        // getLayoutId() is called while the superclass is still being constructed, so a subclass
        // override must not read its own fields here.
        val layoutId = getLayoutId()
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // later findViewById calls search it.
        inflate(
            context,
            if (layoutId == 0) R.layout.base_native_ad_render_view else layoutId,
            this
        )
        renderView = findViewById(R.id.render_view)
        // bindNativeAd never changes this view's own visibility, so whoever binds it must also
        // make it visible.
        visibility = GONE

        // 支持外部配置是否展示无视频跳过倒计时
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.CommonAdMaterialView)
        // The no-countdown flag defaults to false when no attrs are given.
        closeNoCountDown = typedArray?.getBoolean(R.styleable.CommonAdMaterialView_close_no_count_down, false) ?: false
        typedArray?.recycle()
    }

    /**
     * Returning 0 selects the default base_native_ad_render_view layout.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Returning 0 makes bindNativeAd use the screen width minus getHorizontalPadding() instead.
     */
    abstract fun getMediaWidth(): Int

    /**
     * Returning 0 or less means no fixed height: fitMediaSize then fills the width and keeps the
     * media's ratio, or uses a 16:9 height when the media size is unknown.
     */
    abstract fun getMediaHeight(): Int

    abstract fun getHorizontalPadding(): Int

    /**
     * Works only when the bound close view is a CountAdCloseView. With closeNoCountDown set, it
     * passes 0 whatever count was asked for.
     */
    fun startCountDown(countDown: Int) {
        val countCloseView = closeView as? CountAdCloseView
        countCloseView?.startCountDown(if (closeNoCountDown) 0 else countDown)
    }

    /**
     * A null ad, or an ad with no material, returns without touching any view. Each found view is
     * optional except the CTA button, which the final step requires.
     */
    fun bindNativeAd(nativeAd: NativeAd?) {
        nativeAd?.let { ad ->
            val adMaterial = ad.adMaterial ?: return@let
            val title = findViewById<TextView?>(R.id.native_ad_title)
            val desc = findViewById<TextView?>(R.id.native_ad_desc)
            val ctaView = findViewById<TextView?>(R.id.native_ad_action_btn)
            val adFrom = findViewById<TextView?>(R.id.native_ad_from)
            val iconLayout = findViewById<FrameLayout?>(R.id.native_ad_image)
            val mainImageLayout = findViewById<FrameLayout?>(R.id.native_ad_content_image_area)
            val adChoiceIcon = findViewById<ATNativeImageView?>(R.id.native_ad_logo)
            val customShakeContainer = findViewById<FrameLayout?>(R.id.custom_shake_view_container)
            val adLogoContainer = findViewById<FrameLayout>(R.id.native_ad_logo_container)
            closeView = findViewById<View>(R.id.native_ad_close)
            // Click views are added in this order: render view, description, icon, CTA, then main
            // media. Hidden title and source views are never added.
            val clickViewList = ArrayList<View>()
            renderView?.let {
                clickViewList.add(it)
            }
            /**
             * Title && Text
             */
            val adTitle = adMaterial.title
            val adText = adMaterial.descriptionText
            // With both text views present each shows its own text. With only one, it shows the
            // title, or the description text when the title is empty.
            if (title != null && desc != null) {
                title.visibility = if (adTitle.isNullOrEmpty()) GONE else VISIBLE
                title.text = adTitle
                // The description shows only when it has text and showDesBar is true; otherwise it
                // is hidden and not added to the clicks.
                if (!TextUtils.isEmpty(adText) && showDesBar) {
                    desc.text = adText
                    nativePrepareInfo.descView = desc
                    clickViewList.add(desc)
                    desc.visibility = VISIBLE
                } else {
                    desc.visibility = GONE
                }
            } else {
                title?.apply {
                    visibility = if (adTitle.isNullOrEmpty() && adText.isNullOrEmpty()) {
                        GONE
                    } else {
                        VISIBLE
                    }
                    // An empty title falls back on the description text.
                    text = if (adTitle.isNullOrEmpty()) adText else adTitle

                }

                desc?.apply {
                    // Hidden only when both texts are empty and showDesBar is false. With
                    // showDesBar true and both texts empty it is still shown, empty, and
                    // registered as clickable.
                    val isDescGone = adTitle.isNullOrEmpty() && adText.isNullOrEmpty() && !showDesBar
                    if (isDescGone) {
                        visibility = GONE
                    } else {
                        text = if (adTitle.isNullOrEmpty()) adText else adTitle
                        nativePrepareInfo.descView = this
                        clickViewList.add(this)
                        visibility = VISIBLE
                    }
                }
            }

            // IconView or ImageView
            iconLayout?.run {
                // Clearing first keeps a previous ad's icon from staying beside the new one.
                removeAllViews()
                val iconImageView = adMaterial.adIconView
                val iconImageUrl = adMaterial.iconImageUrl
                // Order of choice: the SDK's own icon view, then an image loaded from the icon
                // URL, then nothing.
                when {
                    iconImageView != null -> {
                        addView(iconImageView)
                        nativePrepareInfo.iconView = iconImageView
                        clickViewList.add(iconImageView)
                        visibility = VISIBLE
                    }

                    !TextUtils.isEmpty(iconImageUrl) -> {
                        ATNativeImageView(iconLayout.context).apply {
                            addView(this)
                            setImage(iconImageUrl)
                            nativePrepareInfo.iconView = this
                            clickViewList.add(this@apply)
                            iconLayout.visibility = VISIBLE
                        }

                    }

                    else -> {
                        // INVISIBLE keeps the icon's space in the layout. It also means
                        // priorityShowAdIcon will not hide the main media for this ad.
                        visibility = INVISIBLE
                    }
                }
            }

            /**
             * Ad logo
             */
            val adLogo = adMaterial.adLogoView
            if (adLogo != null) {
                adLogoContainer.let {
                    it.visibility = View.VISIBLE
                    it.removeAllViews()
                    it.addView(adLogo)
                }
            } else {
                // An earlier ad's logo is not left on screen.
                adLogoContainer?.removeAllViews()
                adLogoContainer?.visibility = View.GONE
            }

            /**
             * Ad Choice Logo ImageView
             */
            adChoiceIcon?.apply {
                val adChoiceIconUrl = adMaterial.adChoiceIconUrl
                val adLogoImg = adMaterial.adLogo
                // A choice-icon URL wins and is registered as the ad logo view. A bitmap logo is
                // only displayed and not registered.
                if (!adChoiceIconUrl.isNullOrEmpty()) {
                    setImage(adChoiceIconUrl)
                    nativePrepareInfo.adLogoView = this
                    visibility = VISIBLE
                } else if (adLogoImg != null) {
                    setImageBitmap(adLogoImg)
                    visibility = VISIBLE
                } else {
                    // Clearing the bitmap drops an image left from an earlier bind.
                    setImageBitmap(null)
                    visibility = GONE
                }
            }

            /**
             * CTA
             */
            ctaView?.apply {
                val ctaText = adMaterial.callToActionText
                if (!TextUtils.isEmpty(ctaText)) {
                    text = ctaText
                    nativePrepareInfo.ctaView = this
                    clickViewList.add(this)
                    visibility = VISIBLE
                } else {
                    visibility = GONE
                }
            }

            if (mainImageLayout != null) {
                // The main media is dropped only when an icon was actually shown; otherwise it is
                // laid out as usual.
                if (priorityShowAdIcon && iconLayout?.visibility == VISIBLE) {
                    mainImageLayout.visibility = GONE
                } else {
                    /**
                     *Ad main content
                     */
                    val mediaView = adMaterial.getAdMediaView(mainImageLayout)

                    var parentWidth = getMediaWidth()
                    var parentHeight = getMediaHeight()

                    // E.g. a 1080 px wide screen with 64 px padding gives a 1016 px box width.
                    if (parentWidth == 0) {
                        parentWidth = mainImageLayout.context.resources.displayMetrics.widthPixels -
                                getHorizontalPadding()
                    }

                    // MATCH_PARENT and WRAP_CONTENT are placeholders: every branch of fitMediaSize
                    // overwrites both width and height.
                    val contentParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    contentParams.gravity = Gravity.CENTER

                    mainImageLayout.removeAllViews()
                    if (mediaView != null) {
                        // A view can have only one parent, and addView throws if it is still
                        // attached elsewhere, as it can be when the same media view is bound
                        // again.
                        if (mediaView.parent != null) {
                            (mediaView.parent as ViewGroup).removeView(mediaView)
                        }

                        mediaView.let {
                            // 根据比例拉伸铺满区域
                            fitMediaSize(
                                adMaterial.mainImageWidth,
                                adMaterial.mainImageHeight,
                                parentWidth,
                                parentHeight,
                                contentParams
                            )
                            // The container's height is set to the computed height, so the area
                            // shrinks or grows to match the media.
                            mainImageLayout.layoutParams.height = contentParams.height
                            it.layoutParams = contentParams
                            mainImageLayout.addView(it, contentParams)

                            // The media view is clickable but, unlike the URL image below, not
                            // registered as mainImageView.
                            clickViewList.add(it)

                            mainImageLayout.visibility = VISIBLE
                        }

                    } else if (!TextUtils.isEmpty(adMaterial.mainImageUrl)) {
                        val adView = ATNativeImageView(mainImageLayout.context)

                        fitMediaSize(adMaterial.mainImageWidth, adMaterial.mainImageHeight, parentWidth, parentHeight, contentParams)
                        adView.setImage(adMaterial.mainImageUrl)
                        adView.layoutParams = contentParams
                        mainImageLayout.addView(adView, contentParams)

                        nativePrepareInfo.mainImageView = adView
                        clickViewList.add(adView)

                        mainImageLayout.visibility = VISIBLE

                    } else {
                        // No media view and no URL: the area is emptied and collapsed.
                        mainImageLayout.removeAllViews()
                        mainImageLayout.visibility = GONE
                    }
                }
            }

            adFrom?.apply {
                val fromStr = adMaterial.adFrom
                if (!TextUtils.isEmpty(fromStr)) {
                    text = fromStr
                    visibility = VISIBLE
                } else {
                    visibility = GONE
                }
                // Registered even when it is hidden for lack of text.
                nativePrepareInfo.adFromView = this
            }

            customShakeContainer?.let {
            }

            // May be null when the layout has no close view.
            nativePrepareInfo.closeView = closeView

            nativePrepareInfo.clickViewList = clickViewList

            /**
             * 将CTA按钮作为创意区域点击视图
             */
            val prepareExInfo = nativePrepareInfo as? ATNativePrepareExInfo
            prepareExInfo?.let {
                val clickViews = ArrayList<View>()
                clickViews.add(ctaView!!)
                it.creativeClickViewList = clickViews
            }
        }
    }


    /**
     * Writes the media's width and height into targetLayoutParams from the image size and the box
     * size. Results are truncated to whole pixels.
     */
    private fun fitMediaSize(
        imageWidth: Int, imageHeight: Int, parentWidth: Int, parentHeight: Int, targetLayoutParams: FrameLayout.LayoutParams
    ) {
        if (imageWidth > 0 && imageHeight > 0) {
            val aspectRatio = imageWidth * 1.0 / imageHeight
            val parentAspectRatio = parentWidth * 1.0 / parentHeight

            // Example with a 1000 x 500 parent (ratio 2). A 1920 x 1080 image is "lower" and
            // becomes 1000 x 562. A 2000 x 500 image (ratio 4, above 16/9) becomes 1000 x 250.
            // With a 1000 x 600 parent, a 1700 x 1000 image (ratio 1.7) is between 1.67 and 16/9,
            // so it becomes 1020 x 600, slightly wider than the parent.
            // A parent height of 0 (none given) takes the second branch: the media fills the
            // width and keeps its ratio.
            if (parentHeight > 0 && parentWidth >= parentHeight) {
                if (imageWidth >= imageHeight) {
                    // 横屏
                    if (aspectRatio > parentAspectRatio) {
                        // higher
                        if (aspectRatio > 16 * 1.0 / 9) {
                            targetLayoutParams.width = parentWidth
                            targetLayoutParams.height = (parentWidth * imageHeight * 1.0f / imageWidth).toInt()
                        } else {
                            targetLayoutParams.width = (imageWidth * parentHeight * 1.0f / imageHeight).toInt()
                            targetLayoutParams.height = parentHeight
                        }
                    } else {
                        // lower
                        targetLayoutParams.width = parentWidth
                        targetLayoutParams.height = (parentWidth * imageHeight * 1.0f / imageWidth).toInt()
                    }
                } else {
                    // 竖屏
                    targetLayoutParams.width = (imageWidth * parentHeight * 1.0f / imageHeight).toInt()
                    targetLayoutParams.height = parentHeight
                }
            } else {
                // This branch covers portrait boxes and boxes with no height. With a height of 0
                // the box ratio is infinite, so a portrait image always takes the "lower" path and
                // fills the width.
                if (imageWidth >= imageHeight) {
                    targetLayoutParams.width = parentWidth
                    targetLayoutParams.height = (parentWidth * imageHeight * 1.0f / imageWidth).toInt()
                } else {
                    // 竖屏
                    if (aspectRatio > parentAspectRatio) {
                        // higher
                        targetLayoutParams.width = (imageWidth * parentHeight * 1.0f / imageHeight).toInt()
                        targetLayoutParams.height = parentHeight
                    } else {
                        // lower
                        targetLayoutParams.width = parentWidth
                        targetLayoutParams.height = (parentWidth * imageHeight * 1.0f / imageWidth).toInt()
                    }
                }
            }
        } else {
            // Unknown image size: the media fills the width, and the height is the box height or
            // 0.5625 of the width. E.g. width 1016 with no height gives 571.
            targetLayoutParams.width = parentWidth
            targetLayoutParams.height = if (parentHeight > 0) parentHeight else (parentWidth * 0.5625f).toInt()
        }
    }

}
