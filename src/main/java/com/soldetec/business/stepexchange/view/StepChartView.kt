/*
 * Asks StepChartPresenter for the chart each time the view is attached and, when the answer comes,
 * rebuilds one column per day with a bar and a date label. All bars share one scale, the largest
 * step or goal among the days. Selecting a day marks its column and reports it through the
 * callback; a load error changes nothing.
 */
package com.soldetec.business.stepexchange.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.soldetec.business.userrecord.stepchart.bean.StepChartBean
import com.soldetec.business.userrecord.stepchart.presenter.StepChartPresenter

/**
 * A bar chart of the last seven days' steps, loaded when it is attached. Tapping a day selects it;
 * once loaded, the last day (today) is selected.
 */
class StepChartView(context: Context) : LinearLayout(context), StepChartPresenter.StepChartView {

    private val presenter = StepChartPresenter(this)
    private var onDaySelect: ((StepChartBean) -> Unit)? = null
    var days: List<StepChartBean> = emptyList()
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
    }

    fun setOnDaySelectCallback(callback: (StepChartBean) -> Unit) {
        onDaySelect = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs again on every re-attach, so the chart is reloaded and rebuilt each time.
        presenter.loadStepChart()
    }

    override fun onChartLoaded(beanList: List<StepChartBean?>) {
        // Null entries are dropped, so column indexes match indexes into days.
        days = beanList.filterNotNull()
        removeAllViews()
        // The floor of 1 avoids division by zero when every step and goal is 0.
        val top = days.maxOfOrNull { maxOf(it.step, it.goal) }?.coerceAtLeast(1) ?: 1
        val density = resources.displayMetrics.density
        days.forEachIndexed { index, day ->
            val column = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                setOnClickListener { select(index) }
            }
            column.addView(View(context).apply {
                // A reached goal gets the first colour; a goal of 0 never counts as reached.
                setBackgroundColor(if (day.step >= day.goal && day.goal > 0) Color.parseColor("#FF7043") else Color.parseColor("#FFCCBC"))
            }, LayoutParams((16 * density).toInt(), (120 * density * day.step / top).toInt().coerceAtLeast(1)))
            column.addView(TextView(context).apply {
                // Shows the last five characters of the date string.
                text = day.date.takeLast(5)
                textSize = 10f
            })
            addView(column, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Selects the last day after every rebuild, which also fires the callback.
        if (days.isNotEmpty()) select(days.size - 1)
    }

    override fun onChartError(message: String) {
    }

    fun select(index: Int) {
        // Only the tapped column is marked selected; all others are cleared.
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        days.getOrNull(index)?.let { onDaySelect?.invoke(it) }
    }
}
