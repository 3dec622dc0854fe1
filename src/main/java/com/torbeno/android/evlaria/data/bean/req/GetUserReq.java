/*
 * Carries userId and myId, each added under its camel-case field name on every setter call with no
 * null or blank check.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetUserReq extends BaseXQReq{

    private static final long serialVersionUID = 1L;
    private String userId;
    private String myId;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getMyId() {
        return myId;
    }
    public void setMyId(String myId) {
        this.myId = myId;
        add("myId", myId);
    }
}
