// Interim (owner: misc) - delete when nativeh5/view/widget/CustomProgressBar lands.
package com.soldetec.business.nativeh5.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CustomProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
