/*
 * Holds an image address, a detail address and a description as plain mutable strings; each getter
 * returns the field as last set, or null if it was never set.
 */
package com.evlaria.app.data.bean.base;

/**
 * @功能描述 活动信息
 */
public class ActivityImgInfo {

    private String imgUrl;// 图片地址
    private String detailUrl;// 详情地址
    private  String ms;//描述


    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMs() {
        return ms;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }
}
