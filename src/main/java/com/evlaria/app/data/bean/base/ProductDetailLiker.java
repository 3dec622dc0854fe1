/*
 * A liker entry holding an avatar path and a user id as plain strings; both stay null until their
 * setters run.
 */
package com.evlaria.app.data.bean.base;

public class ProductDetailLiker {
    private String avaPath;
    private String userId;

    public String getAvaPath() {
        return avaPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvaPath(String avaPath ) {
        this.avaPath = avaPath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
