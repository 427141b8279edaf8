// Stand-in for the closed XM log SDK, written from this app's callers: only the members the app calls.
package com.xm.xmlog.bean;

/** One activity-log record (entry/page show, click, close...). */
public class XMActivityBean {
    private final String actentryid;
    private final String entrytype;
    private final String actid;
    private final String subactid;
    private final String materialid;
    private final String type;

    private XMActivityBean(Builder b) {
        this.actentryid = b.actentryid;
        this.entrytype = b.entrytype;
        this.actid = b.actid;
        this.subactid = b.subactid;
        this.materialid = b.materialid;
        this.type = b.type;
    }

    public String getActentryid() { return actentryid; }
    public String getEntrytype() { return entrytype; }
    public String getActid() { return actid; }
    public String getSubactid() { return subactid; }
    public String getMaterialid() { return materialid; }
    public String getType() { return type; }

    @Override
    public String toString() {
        return "XMActivityBean{actentryid=" + actentryid + ", entrytype=" + entrytype + ", actid=" + actid
                + ", subactid=" + subactid + ", materialid=" + materialid + ", type=" + type + "}";
    }

    public static class Builder {
        private String actentryid;
        private String entrytype;
        private String actid;
        private String subactid;
        private String materialid;
        private String type;

        public Builder setActentryid(String v) { actentryid = v; return this; }
        public Builder setEntrytype(String v) { entrytype = v; return this; }
        public Builder setActid(String v) { actid = v; return this; }
        public Builder setSubactid(String v) { subactid = v; return this; }
        public Builder setMaterialid(String v) { materialid = v; return this; }
        public Builder setType(String v) { type = v; return this; }

        public XMActivityBean build() {
            return new XMActivityBean(this);
        }
    }
}
