/*
 * Eagerly created singleton holding one text. getTips returns null before setTips and after
 * release, so callers must handle null.
 */
package com.soldetec.common.manager;

/** What the ad float tip shows; released when the tip's screen goes. */
public class FloatTipsManager {
    private static final FloatTipsManager instance = new FloatTipsManager();
    private String tips;

    public static FloatTipsManager getInstance() {
        return instance;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void release() {
        tips = null;
    }
}
