/*
 * Download button style in which applyStyleColors gives the normal, processing and installing
 * states the same background drawable and text color. These state fields come from
 * AppDownloadButtonStyle.
 */
package com.xyz.sdk.e.source.huawei;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;

public class XMAppDownloadButtonStyle extends AppDownloadButtonStyle {


    public XMAppDownloadButtonStyle(Context ctx) {
        super(ctx);
    }

    /**
     * The same Drawable instance is shared by all three states.
     */
    public void applyStyleColors(Drawable background, int textColor) {
        normalStyle.setBackground(background);
        normalStyle.setTextColor(textColor);

        processingStyle.setBackground(background);
        processingStyle.setTextColor(textColor);

        installingStyle.setBackground(background);
        installingStyle.setTextColor(textColor);
    }

}
