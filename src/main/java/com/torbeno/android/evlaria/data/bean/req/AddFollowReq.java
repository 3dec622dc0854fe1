/*
 * Carries myId, targetId and myNick. Each setter keeps its value in a field and passes it to add
 * under a key equal to the field name. These sit alongside the timestamp, key and version that
 * BaseXQReq adds at construction.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class AddFollowReq extends BaseXQReq{
    private static final long serialVersionUID = 1L;
    private String myId;
    private String targetId;
    private String myNick;

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
        add("myId", myId);
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
        add("targetId", targetId);
    }

    public String getMyNick() {
        return myNick;
    }

    public void setMyNick(String myNick) {
        this.myNick = myNick;
        add("myNick", myNick);
    }
}
