/*
 * Paged request for a user's messages of a given type. Setters store the field and record it with
 * add, using short keys that differ from the field names.
 */
package com.evlaria.app.data.bean.req;

public class MessageReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private int               type;

    private String            userId;

    private int               page;

    public int getPage() {
        return page;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setPage(int page) {
        this.page = page;
        // Page is recorded under the key p as text, so page 4 is recorded as "4".
        this.add("p", String.valueOf(page));
    }

    public void setType(int type) {
        this.type = type;
        this.add("type", String.valueOf(type));
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // The key is the lowercase userid.
        this.add("userid", userId);
    }
}
