package com.soldetec.business.walk.bean;

import com.soldetec.business.walk.view.bean.Banner;

/**
 * The home page's activities guide: a banner (image, jump url, title, merchant id) from the
 * activities guide endpoint.
 */
public class HomeActivitiesGuideBean extends Banner {
}
