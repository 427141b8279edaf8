// Scene information of an ad request (slot type, page type).
package com.xyz.sdk.e.mediation.source;

/** Where an ad is shown: slot type and page type. */
public class SceneInfo {
    /**
     * Plain mutable holder whose two fields stay null until their setters run.
     */
    private String slotType;
    private String pgtype;

    /**
     * The setters accept null or any text and check nothing, and the getters return exactly what
     * was last set.
     */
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
