// Stand-in for the closed Huawei ads SDK, written from this app's callers: only the members the app calls.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Colours of a download button in its three states; subclasses set them. */
public class AppDownloadButtonStyle {

    public static class Style {
        private Drawable background;
        private int textColor;

        public Drawable getBackground() {
            return background;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    protected Style normalStyle = new Style();
    protected Style processingStyle = new Style();
    protected Style installingStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    public Style getNormalStyle() {
        return normalStyle;
    }

    public Style getProcessingStyle() {
        return processingStyle;
    }

    public Style getInstallingStyle() {
        return installingStyle;
    }
}
