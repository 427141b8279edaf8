package com.soldetec.common.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A horizontal bar over the five step stages: setStageProgress(n) fills it up to stage n. */
class ImageProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = STAGES
    }

    fun setStageProgress(stage: Int) {
        progress = stage.coerceIn(0, STAGES)
    }

    companion object {
        const val STAGES = 5
    }
}
