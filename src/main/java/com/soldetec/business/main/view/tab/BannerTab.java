/*
 * Turns a Banner into a page: channel copies the banner's title and jump URL into a
 * HomeChannelInfo that HomeActivityPager shows under the tag tab_shake.
 */
package com.soldetec.business.main.view.tab;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.main.bean.HomeChannelInfo;
import com.soldetec.business.main.view.pager.HomeActivityPager;
import com.soldetec.business.walk.view.bean.Banner;

/** The Java main screen's activity tab: the banner's page, as the Kotlin main screen's shake tab shows it. */
public class BannerTab extends TabItem {
    public BannerTab(BaseActivity activity, Banner banner) {
        super(activity, new HomeActivityPager(activity, "tab_shake", channel(banner)));
    }

    /**
     * The same jump URL is set for the logged-in and logged-out cases, and onOff is set to true.
     */
    private static HomeChannelInfo channel(Banner banner) {
        HomeChannelInfo channelInfo = new HomeChannelInfo();
        channelInfo.setName(banner.getTitle());
        channelInfo.setOnOff(true);
        channelInfo.setLogin_on_url(banner.getJump_url());
        channelInfo.setLogin_off_url(banner.getJump_url());
        return channelInfo;
    }
}
