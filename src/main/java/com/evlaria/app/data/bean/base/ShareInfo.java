/*
 * Mutable holder for one set of share fields: a description, image URL, title and target URL. Each
 * is a String read and written directly through its getter and setter, and an unset field reads
 * null because the no-arg constructor assigns nothing.
 */
package com.evlaria.app.data.bean.base;

public class ShareInfo {
    private String shareDesc;
    private String shareImgURL;
    private String shareTitle;
    private String shareURL;

    public ShareInfo() {
    }

    public String getShareDesc() {
        return this.shareDesc;
    }

    public String getShareImgURL() {
        return this.shareImgURL;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public String getShareURL() {
        return this.shareURL;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImgURL(String shareImgURL) {
        this.shareImgURL = shareImgURL;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
}
