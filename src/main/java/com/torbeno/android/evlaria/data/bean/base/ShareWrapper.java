/*
 * Groups the data for sharing one item: a URL, one text object for each share-text type
 * (WBShareText, WXShareText, QQShareText) and a ShareObj. Each field is null until its setter
 * runs, and the accessors store and return references without copying them.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class ShareWrapper extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String url;

    private WBShareText weibo;

    private WXShareText weixin;

    private QQShareText qq;

    private ShareObj obj;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WBShareText getWeibo() {
        return weibo;
    }

    public void setWeibo(WBShareText weibo) {
        this.weibo = weibo;
    }

    public WXShareText getWeixin() {
        return weixin;
    }

    public void setWeixin(WXShareText weixin) {
        this.weixin = weixin;
    }

    public QQShareText getQq() {
        return qq;
    }

    public void setQq(QQShareText qq) {
        this.qq = qq;
    }

    public void setObj(ShareObj obj) {
        this.obj = obj;
    }

    public ShareObj getObj() {
        return obj;
    }
}
