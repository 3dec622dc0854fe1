/*
 * Builds a post upload request directly on BaseRequest, not on BaseXQReq, and copies title, postId
 * and items into the parameters inside their setters.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

/**
 * 发布帖子
 */
public class UploadPostReq extends BaseRequest {

    private String items;
    private String postId;
    private String title;


    public String getItems() {
        return items;
    }


    public String getPostId() {
        return postId;
    }


    public String getTitle() {
        return title;
    }


    public void setItems(String items) {
        this.items = items;
        // items is one string sent unchanged, so any list it holds must already be encoded by the
        // caller.
        add("items", items);
    }


    public void setPostId(String postId) {
        this.postId = postId;
        add("postId", postId);
    }


    public void setTitle(String title) {
        this.title = title;
        add("title", title);
    }

}
