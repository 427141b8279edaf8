/*
 * Holds one banner's display and navigation fields as a serializable bean, so it can travel
 * through Java serialization such as Intent extras. The accessors are plain getters and setters
 * with no validation; FloatWindowView loads img_url as the image and shows the banner only when
 * onoff is true.
 */
package com.soldetec.business.walk.view.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    /**
     * Static, so it is not part of an instance's serialized state.
     */
    public static final int TYPE_H5 = 1;
    private String img_url;
    private String jump_url;
    private String open_style;
    /**
     * 开关控制，默认false
     */
    private boolean onoff;
    /**
     * An int that reads 0 until set, while the String fields read null.
     */
    private int localImgId;
    private String mer_id;
    private String sub_title;
    private String placeid;
    /**
     * 页面类型
     */
    private String pagetype;

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    /**
     * Declared among the accessors but serialized like the other instance fields.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpen_style() {
        return open_style;
    }

    public void setOpen_style(String open_style) {
        this.open_style = open_style;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLocalImgId() {
        return localImgId;
    }

    public void setLocalImgId(int localImgId) {
        this.localImgId = localImgId;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }
}
