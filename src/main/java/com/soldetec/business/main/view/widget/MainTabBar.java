/*
 * Builds one MainTabView per MainTabBean and keeps one checked, in two modes. initTabs wires taps
 * to selectTab(String), which reports the tag through onTabClick; setTabs rebuilds through
 * initTabs and rewires taps to selectTab(int), which asks the interceptor, tracks selectedType and
 * calls the method for the type. tabViews and typedTabs share indexes, and selectedType survives
 * every rebuild.
 */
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
 * The Java main screen sets its tabs by type ({@link #setTabs}, {@link #selectTab(int)}) and hears
 * one callback method per type, told whether that tab was already selected.
 */
public class MainTabBar extends LinearLayout {
    /**
     * Compared with MainTabBean.getType; only these seven reach a callback method.
     */
    public static final int TAB_HUODONG = 1;
    public static final int TAB_WALK = 2;
    public static final int TAB_RED_PACKET = 3;
    public static final int TAB_MAKE_MONEY = 4;
    public static final int TAB_MINE = 5;
    public static final int TAB_IDIOM = 6;
    public static final int TAB_QA = 7;

    private final List<MainTabView> tabViews = new ArrayList<>();
    private TabClickCallback tabClickCallback;
    private TabInterceptor interceptor;
    /**
     * Kept as given by setTabs; empty before it, so selectTab(int) ignores every type until then.
     */
    private List<MainTabBean> typedTabs = new ArrayList<>();
    /**
     * 0 means none selected yet, and setTabs then takes the first bean's type.
     */
    private int selectedType;
    /**
     * Once set, replaces the type 1 bean's own name on every rebuild.
     */
    private String huoDongTabName;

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

    /**
     * Rebuilds from scratch, dropping earlier views and listeners; null leaves the bar empty.
     */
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
            // Width 0 with weight 1 shares the width equally: four tabs on a 1080 px bar get 270
            // px each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tabView);
        }
    }

    /** Checks the tab of {@code tabTag} and tells the callback. */
    public void selectTab(String tabTag) {
        for (MainTabView tabView : tabViews) {
            // A null or unknown tag unchecks every tab, yet an unknown tag still reaches the
            // callback.
            tabView.setChecked(tabTag != null && tabTag.equals(tabView.getTabTag()));
        }
        if (tabClickCallback != null && tabTag != null) {
            tabClickCallback.onTabClick(tabTag);
        }
    }

    public void setTabClickCallback(TabClickCallback callback) {
        this.tabClickCallback = callback;
    }

    /**
     * Shows {@code tabs} by their type, the first one selected until another is; the activity tab
     * (type 1) takes the name set for it.
     */
    public void setTabs(List<MainTabBean> tabs) {
        initTabs(tabs);
        typedTabs = tabs == null ? new ArrayList<MainTabBean>() : tabs;
        if (selectedType == 0 && !typedTabs.isEmpty()) {
            selectedType = typedTabs.get(0).getType();
        }
        for (int i = 0; i < tabViews.size(); i++) {
            final int type = typedTabs.get(i).getType();
            // Replaces initTabs's tag listener, so taps pass the interceptor and reach the
            // per-type callbacks instead of onTabClick.
            tabViews.get(i).setOnTabClickListener(tag -> selectTab(type));
            if (type == TAB_HUODONG && huoDongTabName != null) {
                tabViews.get(i).setTabName(huoDongTabName);
            }
            // Checks without calling back; if selectedType is missing from the new list, no tab is
            // checked.
            tabViews.get(i).setChecked(type == selectedType);
        }
    }

    public void setHuoDongTabName(String name) {
        huoDongTabName = name;
        // Rebuilds the whole bar; a null name brings back the bean's own.
        setTabs(typedTabs);
    }

    /** Selects the tab of {@code type} unless the interceptor takes it, and tells the callback. */
    public void selectTab(int type) {
        int index = -1;
        // No break: with two beans of one type, the later index wins.
        for (int i = 0; i < typedTabs.size(); i++) {
            if (typedTabs.get(i).getType() == type) {
                index = i;
            }
        }
        // Unknown types return before the interceptor is asked; an intercepted type changes
        // nothing.
        if (index == -1 || (interceptor != null && interceptor.intercept(type))) {
            return;
        }
        // With walk (2) selected, tapping walk gives onWalkTabClick(true); tapping mine then gives
        // onMineTabClick(false) and selectedType 5.
        boolean selected = selectedType == type;
        selectedType = type;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setChecked(i == index);
        }
        if (tabClickCallback == null) {
            return;
        }
        // A bean type outside 1 to 7 is checked and stored but calls nothing.
        switch (type) {
            case TAB_HUODONG: tabClickCallback.onHuoDongTabClick(selected); break;
            case TAB_WALK: tabClickCallback.onWalkTabClick(selected); break;
            case TAB_RED_PACKET: tabClickCallback.onRedPacketTabClick(selected); break;
            case TAB_MAKE_MONEY: tabClickCallback.onMakeMoneyTabClick(selected); break;
            case TAB_MINE: tabClickCallback.onMineTabClick(selected); break;
            case TAB_IDIOM: tabClickCallback.onIdiomTabClick(selected); break;
            case TAB_QA: tabClickCallback.onQaTabClick(selected); break;
        }
    }

    /** Loads the tabs' icons again. */
    public void refresh() {
        // Keeps views and selection; only refreshTab runs on each item.
        for (MainTabView tabView : tabViews) {
            tabView.refreshTab();
        }
    }

    /** Builds the tabs again from their beans, keeping the selection. */
    public void refreshTabs() {
        setTabs(typedTabs);
    }

    public void setInterceptorListener(TabInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** By tag (Kotlin main screen) or, for the Java main screen, one method per tab type. */
    public interface TabClickCallback {
        default void onTabClick(String selectedTabTag) {}
        default void onWalkTabClick(boolean selected) {}
        default void onRedPacketTabClick(boolean selected) {}
        default void onHuoDongTabClick(boolean selected) {}
        default void onMakeMoneyTabClick(boolean selected) {}
        default void onMineTabClick(boolean selected) {}
        default void onIdiomTabClick(boolean selected) {}
        default void onQaTabClick(boolean selected) {}
    }

    /** Returns true to keep the tab of {@code position} (a tab type) from being selected. */
    public interface TabInterceptor {
        boolean intercept(int position);
    }
}
