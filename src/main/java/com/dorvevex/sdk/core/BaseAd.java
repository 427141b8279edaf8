/*
 * Mutable ad model made of content fields (title, landing and video URLs), click-routing flags,
 * the recorded TouchInfo and the InteractionListener that a click is reported to. Subclasses such
 * as XMAd add fields for their platform. Screens pass the same instance along through static
 * pending slots, so a value one screen sets is seen by the next.
 */
package com.dorvevex.sdk.core;

import com.dorvevex.sdk.TouchInfo;

/** One ad item: its landing page and how a click goes there. */
public class BaseAd {
    private String title;
    private String landingUrl;
    private String videoUrl;
    private boolean deepLink;
    private boolean autoRedirect;
    /**
     * Stays null until a touch is recorded.
     */
    private TouchInfo touchInfo;
    private InteractionListener interactionListener;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLandingUrl() { return landingUrl; }
    public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    /**
     * An ad counts as video only when videoUrl is non-null and non-empty. For example, null or ""
     * gives false, and "a.mp4" gives true.
     */
    public boolean isVideo() { return videoUrl != null && !videoUrl.isEmpty(); }
    public boolean isDeepLink() { return deepLink; }
    public void setDeepLink(boolean deepLink) { this.deepLink = deepLink; }
    public boolean isAutoRedirect() { return autoRedirect; }
    public void setAutoRedirect(boolean autoRedirect) { this.autoRedirect = autoRedirect; }
    public TouchInfo getTouchInfo() { return touchInfo; }
    public void setTouchInfo(TouchInfo touchInfo) { this.touchInfo = touchInfo; }
    public InteractionListener getInteractionListener() { return interactionListener; }
    public void setInteractionListener(InteractionListener l) { this.interactionListener = l; }
}
