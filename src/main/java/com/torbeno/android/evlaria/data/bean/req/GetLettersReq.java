/*
 * Carries page, targetId and userId. page goes out as decimal text under "p", e.g. 3 as "3", while
 * both ids keep their field names, including camel-case "userId" rather than "userid".
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetLettersReq extends BaseXQReq{

    private static final long serialVersionUID = 1L;
    private int page;
    private String userId;
    private String targetId;
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
        add("p", String.valueOf(page));
    }
    public String getTargetId() {
        return targetId;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
        add("targetId", targetId);
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    
	
}
