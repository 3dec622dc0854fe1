/*
 * Pages through a user's favourite products. Page and size are range-checked before anything is
 * added, while the string ids are added as given.
 */
package com.evlaria.app.data.bean.req;

public class UserFaverProductsReq extends BaseXQReq {

    private String myId;
    private int page;
    private int size;
    private String userId;


    public String getMyId() {
        return myId;
    }


    public int getPage() {
        return page;
    }


    public int getSize() {
        return size;
    }


    public String getUserId() {
        return userId;
    }


    public void setMyId(String myId) {
        this.myId = myId;
        add("myId", myId);
    }


    public void setPage(int page) {
        // A negative page is ignored: the field keeps its previous value (0 by default) and no
        // page key is added, but 0 itself is accepted.
        if (page >= 0) {
            this.page = page;
            add("page", page + "");
        }
    }


    public void setSize(int size) {
        // Size must be strictly positive, so 0 is rejected; 20 is sent as the text "20".
        if (size > 0) {
            this.size = size;
            add("size", size + "");
        }
    }


    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
}
