/*
 * Callback that receives the clicked ad itself, so one listener can serve many ads.
 */
package com.dorvevex.sdk.core;

/** Told when the user clicks an ad. */
public interface InteractionListener {
    void onAdClick(BaseAd ad);
}
