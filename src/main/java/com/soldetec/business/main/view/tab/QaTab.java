/*
 * Points a HomeActivityPager at ApiEndpoints.QA_TASK_URL through a HomeChannelInfo built by
 * channel.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.main.bean.HomeChannelInfo;
import com.soldetec.business.main.view.pager.HomeActivityPager;

/** The Java main screen's QA tab: the QA task page, as the Kotlin main screen's tab_qa_task shows it. */
public class QaTab extends TabItem {
    public QaTab(BaseActivity activity) {
        super(activity, new HomeActivityPager(activity, "tab_qa_task", channel()));
    }

    /**
     * Sets only the two URLs, the same for the logged-in and logged-out cases; name and onOff keep
     * their defaults.
     */
    private static HomeChannelInfo channel() {
        HomeChannelInfo channelInfo = new HomeChannelInfo();
        channelInfo.setLogin_on_url(ApiEndpoints.QA_TASK_URL);
        channelInfo.setLogin_off_url(ApiEndpoints.QA_TASK_URL);
        return channelInfo;
    }
}
