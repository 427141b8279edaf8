/*
 * Gives the make money tab an empty TabItem, with no pager to notify.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.app.base.BaseActivity;

/** The Java main screen's make money tab; no page of its own exists in the app, so it shows nothing. */
public class MakeMoneyTab extends TabItem {
    public MakeMoneyTab(BaseActivity activity) {
        super(activity, null);
    }
}
