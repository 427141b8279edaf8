// Interim (owner: ads) - delete when the ads area's classes land.
package com.soldetec.business.ad.view.renderview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseNativeAdRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class CommonBgAdMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseNativeAdRenderView(context, attrs)
