/*
 * Extends BaseBean with the data for one share: a common url, one text object per channel in the
 * weixin (WXShareText), qq (QQShareText) and weibo (WBShareText) fields, and a ShareObj. Each
 * field is null until its setter runs. Getters return the stored object itself, so edits to it
 * change this wrapper's content.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class ShareWrapper extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String url;

    private WXShareText weixin;

    private QQShareText qq;

    private WBShareText weibo;

    private ShareObj obj;

    public ShareWrapper() {
    }

    public ShareObj getObj() {
        return obj;
    }

    public QQShareText getQq() {
        return qq;
    }

    public String getUrl() {
        return url;
    }

    public WBShareText getWeibo() {
        return weibo;
    }

    public WXShareText getWeixin() {
        return weixin;
    }

    public void setObj(ShareObj obj) {
        this.obj = obj;
    }

    public void setQq(QQShareText qq) {
        this.qq = qq;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeibo(WBShareText weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(WXShareText weixin) {
        this.weixin = weixin;
    }

}
