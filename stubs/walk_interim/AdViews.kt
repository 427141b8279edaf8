// Interim (owner: ads) - delete when the ads area's render views and reward dialogs land.
package com.soldetec.business.ad.view.renderview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class BaseNativeAdRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)

class CommonBottomAdMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseNativeAdRenderView(context, attrs, defStyleAttr)
