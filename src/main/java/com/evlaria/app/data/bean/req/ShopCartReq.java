/*
 * Request bean carrying one user id, which its setter also passes to add as userId.
 */
package com.evlaria.app.data.bean.req;

public class ShopCartReq extends BaseXQReq {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

}
