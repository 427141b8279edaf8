/*
 * Holds the configuration for a task-centre header entry: an ad image, timing and counts, a popup
 * type, a link, a title and several ids, plus a needShowVideo flag set locally. setBanner is the
 * only method with logic. A non-null Banner overwrites img, url, title, mer_id and ori from its
 * own fields before it is stored, so those getters then reflect the banner. Call order matters:
 * setting img or url after setBanner replaces the copied value, and setting them before is
 * overwritten.
 */
package com.soldetec.business.taskcenter.bean;

import com.soldetec.business.walk.view.bean.Banner;

public class TaskHeadConfigInfo {
    private int id;
    private String ad_img;
    private String img;
    private String popup_type;
    private String url;
    private int ad_time;
    private int ad_num;
    private int ad_show;
    private int has_num;
    private String title;
    private Banner banner;
    private String mp_appid;
    private String mp_id;
    private String mer_id;
    private String ori;

    /**
     * setBanner does not touch needShowVideo, and it stays false until setNeedShowVideo changes
     * it.
     */
    private boolean needShowVideo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public int getAd_time() {
        return ad_time;
    }

    public void setAd_time(int ad_time) {
        this.ad_time = ad_time;
    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    public int getHas_num() {
        return has_num;
    }

    public void setHas_num(int has_num) {
        this.has_num = has_num;
    }

    public int getAd_show() {
        return ad_show;
    }

    public void setAd_show(int ad_show) {
        this.ad_show = ad_show;
    }

    public void setNeedShowVideo(boolean needShowVideo) {
        this.needShowVideo = needShowVideo;
    }

    public boolean isNeedShowVideo() {
        return needShowVideo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMp_appid() {
        return mp_appid;
    }

    public void setMp_appid(String mp_appid) {
        this.mp_appid = mp_appid;
    }

    public String getMp_id() {
        return mp_id;
    }

    public void setMp_id(String mp_id) {
        this.mp_id = mp_id;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        // A null banner only clears the banner reference. img, url, title, mer_id and ori keep
        // their earlier values.
        if (banner !=null){
            // The banner's image and jump url go to img and url, and its open style goes to ori.
            // mp_appid and mp_id are not copied.
            this.img=banner.getImg_url();
            this.url =banner.getJump_url();
            this.title = banner.getTitle();
            this.mer_id=banner.getMer_id();
            this.ori=banner.getOpen_style();
        }
        this.banner = banner;
    }
}
