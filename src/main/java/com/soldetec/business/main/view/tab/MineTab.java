/*
 * Hosts a MinePager tagged tab_mine, which TabItem adds and passes its lifecycle calls to.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.main.view.pager.MinePager;

/** The Java main screen's mine page. */
public class MineTab extends TabItem {
    public MineTab(BaseActivity activity) {
        super(activity, new MinePager(activity, "tab_mine"));
    }
}
