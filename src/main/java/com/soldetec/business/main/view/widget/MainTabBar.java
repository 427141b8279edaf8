package com.soldetec.business.main.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.soldetec.business.main.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: one {@link MainTabView} per tab. Selecting a tab (a tap or
 * {@link #selectTab(String)}) checks its item and tells the callback, which switches the pager.
 */
public class MainTabBar extends LinearLayout {

    private final List<MainTabView> tabViews = new ArrayList<>();
    private TabClickCallback tabClickCallback;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClipChildren(false);
    }

    public void initTabs(List<MainTabBean> tabs) {
        removeAllViews();
        tabViews.clear();
        if (tabs == null) {
            return;
        }
        for (MainTabBean bean : tabs) {
            MainTabView tabView = new MainTabView(getContext());
            tabView.setTabTag(bean.getTabTag());
            tabView.setTabName(bean.getTabName());
            tabView.setIconResources(bean.getNormalIconRes(), bean.getCheckedIconRes());
            tabView.setOnTabClickListener(this::selectTab);
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tabView);
        }
    }

    /** Checks the tab of {@code tabTag} and tells the callback. */
    public void selectTab(String tabTag) {
        for (MainTabView tabView : tabViews) {
            tabView.setChecked(tabTag != null && tabTag.equals(tabView.getTabTag()));
        }
        if (tabClickCallback != null && tabTag != null) {
            tabClickCallback.onTabClick(tabTag);
        }
    }

    public void setTabClickCallback(TabClickCallback callback) {
        this.tabClickCallback = callback;
    }

    public interface TabClickCallback {
        void onTabClick(String selectedTabTag);
    }
}
