// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// The material of a loaded native ad: texts and URLs start empty (a test may set them); the media
// view is a plain View.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class ATNativeMaterial {
    private final Context context;
    private String title;
    private String descriptionText;
    private String callToActionText;
    private String iconImageUrl;
    private String mainImageUrl;
    private String adChoiceIconUrl;
    private String adFrom;
    private int mainImageWidth;
    private int mainImageHeight;
    private View adIconView;
    private View adLogoView;
    private Bitmap adLogo;
    private View mediaView;

    public ATNativeMaterial(Context context) {
        this.context = context;
    }

    public String getTitle() { return title; }
    public void setTitle(String s) { title = s; }
    public String getDescriptionText() { return descriptionText; }
    public void setDescriptionText(String s) { descriptionText = s; }
    public String getCallToActionText() { return callToActionText; }
    public void setCallToActionText(String s) { callToActionText = s; }
    public String getIconImageUrl() { return iconImageUrl; }
    public void setIconImageUrl(String s) { iconImageUrl = s; }
    public String getMainImageUrl() { return mainImageUrl; }
    public void setMainImageUrl(String s) { mainImageUrl = s; }
    public String getAdChoiceIconUrl() { return adChoiceIconUrl; }
    public void setAdChoiceIconUrl(String s) { adChoiceIconUrl = s; }
    public String getAdFrom() { return adFrom; }
    public void setAdFrom(String s) { adFrom = s; }
    public int getMainImageWidth() { return mainImageWidth; }
    public void setMainImageWidth(int w) { mainImageWidth = w; }
    public int getMainImageHeight() { return mainImageHeight; }
    public void setMainImageHeight(int h) { mainImageHeight = h; }
    public View getAdIconView() { return adIconView; }
    public void setAdIconView(View v) { adIconView = v; }
    public View getAdLogoView() { return adLogoView; }
    public void setAdLogoView(View v) { adLogoView = v; }
    public Bitmap getAdLogo() { return adLogo; }
    public void setAdLogo(Bitmap b) { adLogo = b; }

    /** The ad's media: one plain View per material, made on first request. */
    public View getAdMediaView(ViewGroup parent) {
        if (mediaView == null) {
            mediaView = new View(parent != null ? parent.getContext() : context);
        }
        return mediaView;
    }
}
