/*
 * Feeds pages of the sign-in calendar to a RecyclerView, one CalendarView per page. setItems
 * replaces the page lists, and onBindViewHolder hands a page's days to its view. Every view shares
 * the one day-click listener given at construction. getYearMonth reads the month shown on the
 * first page.
 */
package com.soldetec.business.taskcenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.view.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The sign-in calendar's pages (weeks or months), one screen wide each.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.PageHolder> {

    private final Context context;
    private final CalendarView.OnDayClickListener listener;
    private final List<List<DateInfo>> items = new ArrayList<>();

    public CalendarAdapter(Context context, CalendarView.OnDayClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the pages into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setItems(List<List<DateInfo>> pages) {
        items.clear();
        items.addAll(pages);
    }

    /**
     * Year and month (0-11) of the first page; before any page is set, the month before this one
     * (the pages then start a month back).
     */
    public int[] getYearMonth() {
        if (!items.isEmpty()) {
            // Month pages begin with days of the month before, so the first day marked inPage
            // names the month, not the first cell; a page with no such day falls through to the
            // default.
            for (DateInfo info : items.get(0)) {
                if (info.isInPage()) {
                    return new int[]{info.getYear(), info.getMonth()};
                }
            }
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH)};
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CalendarView view = new CalendarView(context);
        // Takes the parent's measured width when it has one, so each page is exactly one parent
        // wide; before the first layout that width is 0 and MATCH_PARENT is used.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(listener);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        ((CalendarView) holder.itemView).setDates(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(CalendarView view) {
            super(view);
        }
    }
}
