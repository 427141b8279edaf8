/*
 * Pairs the list of picture placements with the button placement. Both are stored and returned as
 * given, so any change the caller makes to its list shows through getBitmapResList.
 */
package com.soldetec.common.bean;

import java.util.List;

/** The new-user guide's pictures, and its button (which closes the guide). */
public class GuideResBean {
    private final List<GuideBitmapRes> bitmapResList;
    private final GuideBitmapRes btnBitmapRes;

    public GuideResBean(List<GuideBitmapRes> bitmapResList, GuideBitmapRes btnBitmapRes) {
        this.bitmapResList = bitmapResList;
        this.btnBitmapRes = btnBitmapRes;
    }

    public List<GuideBitmapRes> getBitmapResList() {
        return bitmapResList;
    }

    public GuideBitmapRes getBtnBitmapRes() {
        return btnBitmapRes;
    }
}
