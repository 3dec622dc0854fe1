/*
 * Carries page and userId. page is added as decimal text under "p", and userId under lower-case
 * "userid", with no check on either, so page 0 or a null id is passed on.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class FriendTrendReq extends BaseXQReq{
    private static final long serialVersionUID = 1L;
    private int page;
    private String userId;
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
  
}
