/*
 * Carries page, userId, myId and faver. page goes under "p", and the two ids under lower-case
 * "userid" and "myid", while page and faver are sent as decimal text. No setter checks its value,
 * so 0 or null is passed to add as given.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class MyPageReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;
    private int page;
    private String userId;
    private String myId;
    private int faver;
    
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
        add("p", String.valueOf(page));
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userid", userId);
    }
    public String getMyId() {
        return myId;
    }
    public void setMyId(String myId) {
        this.myId = myId;
        add("myid", myId);
    }
    public int getFaver() {
        return faver;
    }
    public void setFaver(int faver) {
        this.faver = faver;
        add("faver", String.valueOf(faver));
    }
    
}
