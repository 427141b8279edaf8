/*
 * Draws one calendar page in code as a vertical stack of rows, seven equal-width day cells per
 * row. Each cell's state is read from CalendarManager when setDates runs, so a page bound before
 * the calendar loads shows its days as unsigned. Clicks pass the day and that state to the
 * listener.
 */
package com.soldetec.business.taskcenter.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.business.taskcenter.manager.CalendarManager;
import com.soldetec.business.utils.DensityUtils;

import java.util.List;

/**
 * One page of the sign-in calendar: rows of 7 days, each coloured by its sign-in state.
 */
public class CalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClick(DateInfo dateInfo, SignCalendarBean bean);
    }

    private OnDayClickListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public void setDates(List<DateInfo> dates) {
        // Clears the previous rows, since a recycled page is bound again with new dates.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < dates.size(); i++) {
            // The first index is 0, so a row exists before the first cell is added; 35 dates give
            // 5 rows of 44 dp.
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44)));
            }
            // Width 0 with weight 1 splits the row evenly among its cells.
            row.addView(dayView(dates.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private View dayView(final DateInfo info) {
        final SignCalendarBean bean = CalendarManager.getInstance().getBean(info.getDate());
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(String.valueOf(info.getDay()));
        view.setTextColor(info.isInPage() ? Color.parseColor("#FF333333") : Color.parseColor("#FFBBBBBB"));
        // Type 16 also turns the text white; other types keep the in-page or out-of-page text
        // colour, and other type values get no background.
        if (bean != null) {
            if (bean.getType() == 16) {
                view.setBackgroundColor(Color.parseColor("#FFFF5527"));
                view.setTextColor(Color.WHITE);
            } else if (bean.getType() == 1) {
                view.setBackgroundColor(Color.parseColor("#FFFFB74D"));
            } else if (bean.getType() == 2) {
                view.setBackgroundColor(Color.parseColor("#FFA5D6A7"));
            }
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; bean is the one found at bind time and may be null.
                if (listener != null) {
                    listener.onDayClick(info, bean);
                }
            }
        });
        return view;
    }
}
