/*
 * Serves fixed page views to a ViewPager. Each page's key object is the view itself, so
 * instantiateItem adds the view to the container and destroyItem removes it. The list keeps every
 * view, so a page keeps its state when it comes back.
 */
package com.soldetec.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages the main screen's tab views, one view per page, in list order. */
public class MainPagerAdapter extends PagerAdapter {
    private final List<? extends View> pages;

    public MainPagerAdapter(List<? extends View> pages) {
        // A null list becomes an empty one, giving zero pages instead of a NullPointerException.
        this.pages = pages == null ? new ArrayList<View>() : pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A view that still has a parent is not added again, because addView throws for a view
        // that is already attached.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
