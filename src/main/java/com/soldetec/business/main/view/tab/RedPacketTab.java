/*
 * Gives the red packet group tab an empty TabItem, with no pager to notify.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.app.base.BaseActivity;

/** The Java main screen's red packet group tab; no page of its own exists in the app, so it shows nothing. */
public class RedPacketTab extends TabItem {
    public RedPacketTab(BaseActivity activity) {
        super(activity, null);
    }
}
