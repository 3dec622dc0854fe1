/*
 * Carries the query for a product list. userId (as "userid") and keyword are added only when not
 * blank, and pageNum is added as "p" only when above 0. tagId is always added as "tagid", even
 * when it is 0.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

public class GetProductListReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
    private String userId;
    private int pageNum;
    private int tagId;
    private String keyword;

    public GetProductListReq() {
        // Every instance asks for sort "1". It is added after BaseXQReq's constructor has added
        // the timestamp, key and version.
        add("sort", "1");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        if (!StringUtil.isBlank(userId)) {
            add("userid", userId);
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // For example, pageNum 0 adds no "p" entry, while 4 adds "4".
        if (pageNum > 0) {
            add("p", String.valueOf(pageNum));
        }
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
        add("tagid", String.valueOf(tagId));
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (!StringUtil.isBlank(keyword)) {
            add("keyword", keyword);
        }
    }
}
