// Stand-in for the closed TopOn (AnyThink) ad SDK, written from this app's callers: only the members the app calls.
// Carries the placement id and a fixed eCPM (ATStandIn.ecpm at creation time); other fields are blank.
package com.anythink.core.api;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    private final String topOnPlacementId;
    private final String topOnAdFormat;
    private final double ecpm;
    private final String showId = UUID.randomUUID().toString();

    /** A public field: Kotlin callers read {@code aBTestId}, a name no getter maps to. */
    public int aBTestId = 0;

    public ATAdInfo(String placementId, String adFormat, double ecpm) {
        this.topOnPlacementId = placementId;
        this.topOnAdFormat = adFormat;
        this.ecpm = ecpm;
    }

    /** An info for the given placement with the configured stand-in eCPM. */
    public static ATAdInfo forPlacement(String placementId, String adFormat) {
        return new ATAdInfo(placementId, adFormat, ATStandIn.ecpm);
    }

    public String getTopOnPlacementId() { return topOnPlacementId; }
    public String getTopOnAdFormat() { return topOnAdFormat; }
    public double getEcpm() { return ecpm; }
    public double getPublisherRevenue() { return ecpm / 1000.0; }
    public String getShowId() { return showId; }
    public int getNetworkFirmId() { return 0; }
    public String getNetworkPlacementId() { return ""; }
    public String getAdsourceId() { return ""; }
    public int getAdsourceIndex() { return 0; }
    public boolean isHeaderBiddingAdsource() { return false; }
    public String getCurrency() { return ""; }
    public String getCountry() { return ""; }
    public String getEcpmPrecision() { return ""; }
    public String getAdNetworkType() { return ""; }
    public int getEcpmLevel() { return 0; }
    public int getSegmentId() { return 0; }
    public String getScenarioId() { return ""; }
    public String getScenarioRewardName() { return ""; }
    public int getScenarioRewardNumber() { return 0; }
    public String getChannel() { return ""; }
    public String getSubChannel() { return ""; }
    public String getCustomRule() { return ""; }
    public Map<String, Object> getExtInfoMap() { return Collections.emptyMap(); }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + topOnPlacementId + ", format=" + topOnAdFormat + ", ecpm=" + ecpm + "}";
    }
}
