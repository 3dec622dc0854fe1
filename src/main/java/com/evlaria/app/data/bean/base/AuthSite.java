/*
 * Serializable holder for four strings, one per site, whose fields use upper-case names; each
 * setter assigns its field directly and validates nothing.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

public class AuthSite implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The upper-case field names are kept as they stand; renaming them changes any mapping that
     * binds by field name.
     */
    private String  QQ;
    private String  WEIBO;
    private String  DOUBAN;
    private String  WEIXIN;

    public String getDOUBAN() {
        return DOUBAN;
    }

    public String getQQ() {
        return QQ;
    }

    public String getWEIBO() {
        return WEIBO;
    }

    public String getWEIXIN() {
        return WEIXIN;
    }

    public void setDOUBAN(String dOUBAN) {
        DOUBAN = dOUBAN;
    }

    public void setQQ(String qQ) {
        QQ = qQ;
    }

    public void setWEIBO(String wEIBO) {
        WEIBO = wEIBO;
    }

    public void setWEIXIN(String wEIXIN) {
        WEIXIN = wEIXIN;
    }

}
