/*
 * Carries ten string fields describing one way of earning money as a serializable bean, each with
 * a plain getter and setter and no validation or defaults.
 */
package com.soldetec.business.walk.view.bean;

import java.io.Serializable;

/**
 * 赚钱方式的实体类
 */
public class HowMoneyBean implements Serializable {
    /**
     * Every field is null until its setter runs, and getters return the stored reference
     * unchanged, so callers must handle null.
     */
    private String type;
    private String ori;
    private String ori_id;
    private String title;
    private String open_style;
    private String jump_url;
    /**
     * applet_appid, applet_id and applet_url are stored separately; nothing in this class links
     * them or checks them against open_style.
     */
    private String applet_appid;
    private String applet_id;
    private String applet_url;
    private String img_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public String getOri_id() {
        return ori_id;
    }

    public void setOri_id(String ori_id) {
        this.ori_id = ori_id;
    }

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

    public String getApplet_appid() {
        return applet_appid;
    }

    public void setApplet_appid(String applet_appid) {
        this.applet_appid = applet_appid;
    }

    public String getApplet_id() {
        return applet_id;
    }

    public void setApplet_id(String applet_id) {
        this.applet_id = applet_id;
    }

    public String getApplet_url() {
        return applet_url;
    }

    public void setApplet_url(String applet_url) {
        this.applet_url = applet_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
