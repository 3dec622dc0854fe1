/*
 * Paged request for a user's page as seen by myId, with a faver value. Setters store the field and
 * record it with add under the keys faver, myid, p and userid.
 */
package com.evlaria.app.data.bean.req;

public class MyPageReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private int               faver;

    private String            myId;

    private int               page;

    private String            userId;

    public int getFaver() {
        return faver;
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

    public void setFaver(int faver) {
        this.faver = faver;
        // faver is an int recorded as its decimal text, so 1 is recorded as "1".
        this.add("faver", String.valueOf(faver));
    }

    public void setMyId(String myId) {
        this.myId = myId;
        this.add("myid", myId);
    }

    public void setPage(int page) {
        this.page = page;
        this.add("p", String.valueOf(page));
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.add("userid", userId);
    }

}
