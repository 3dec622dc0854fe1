/*
 * Requests user info. Its keys do not follow its field names: myId is sent as myid, userId as
 * userid and page as p.
 */
package com.evlaria.app.data.bean.req;

public class UserInfoReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String flag;
    private String myId;
    private int page;
    private String userId;


    public String getFlag() {
        return flag;
    }


    public String getMyId() {
        return myId;
    }


    public int getPage() {
        return page;
    }


    public String getUserId() {
        return userId;
    }


    public void setFlag(String flag) {
        this.flag = flag;
        add("flag", flag);
    }


    public void setMyId(String myId) {
        this.myId = myId;
        add("myid", myId);
    }


    public void setPage(int page) {
        this.page = page;
        // No range check is made here, so any int, negative or not, is sent: page 3 goes out as
        // p=3.
        add("p", String.valueOf(page));
    }


    public void setUserId(String userId) {
        this.userId = userId;
        add("userid", userId);
    }
}
