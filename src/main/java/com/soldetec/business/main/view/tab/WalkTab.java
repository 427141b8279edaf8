/*
 * Hosts a HomeWalkPager tagged tab_home, whose hooks TabItem calls when the walk tab is chosen,
 * hidden or torn down.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.main.view.pager.HomeWalkPager;

/** The Java main screen's walk page (the main screen's walk pager). */
public class WalkTab extends TabItem {
    public WalkTab(BaseActivity activity) {
        super(activity, new HomeWalkPager(activity, "tab_home"));
    }
}
