/*
 * Gives the walk page its floating banner by reading HomeActivitiesManager's guide LiveData, so
 * the banner is null until a guide has loaded. openBanner sends any banner's jump address to the
 * H5 screen.
 */
package com.soldetec.business.walk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.business.walk.view.bean.Banner;

/** The walk page's banners: the floating one (the home activities guide) and opening one. */
public class WalkManager {
    private static final WalkManager INSTANCE = new WalkManager();

    public static WalkManager getInstance() {
        return INSTANCE;
    }

    /** The last home activities guide loaded, or null. */
    public Banner getFloatBanner() {
        return HomeActivitiesManager.Companion.getInstance().getGuideLiveData().getValue();
    }

    /** Opens the banner's page in the H5 screen (an address starting with "/" is on the backend host). */
    public void openBanner(Context context, Banner banner) {
        String url = banner.getJump_url();
        // "/act/x" becomes ApiEndpoints.HOST + "/act/x"; full addresses, empty ones and null pass
        // through unchanged to H5Launcher.
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = ApiEndpoints.HOST + url;
        }
        H5Launcher.launch(context, url);
    }
}
