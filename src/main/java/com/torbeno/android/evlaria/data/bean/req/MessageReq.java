/*
 * Carries userId, type and page. userId goes under lower-case "userid" and page under "p", while
 * type and page are sent as decimal text, e.g. type 1 as "1". Nothing is checked, so 0 values are
 * sent too.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class MessageReq extends BaseXQReq{

    private static final long serialVersionUID = 1L;
    private String userId;
    private int type;
    private int page;
    
    
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userid", userId);
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
        add("type", String.valueOf(type));
    }
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
        add("p", String.valueOf(page));
    }
   
    
}
