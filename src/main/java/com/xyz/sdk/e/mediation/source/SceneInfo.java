// Stand-in for the closed xyz mediation SDK, written from this app's callers: only the members the app calls.
package com.xyz.sdk.e.mediation.source;

/** Where an ad is shown: slot type and page type. */
public class SceneInfo {
    private String slotType;
    private String pgtype;

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public String getSlotType() {
        return slotType;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getPgtype() {
        return pgtype;
    }
}
