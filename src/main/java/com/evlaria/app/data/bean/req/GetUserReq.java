/*
 * Request with two user ids, myId and userId, each stored by its setter and recorded with add
 * under a key equal to its field name.
 */
package com.evlaria.app.data.bean.req;

public class GetUserReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            myId;

    private String            userId;

    public String getMyId() {
        return myId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
        add("myId", myId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

}
