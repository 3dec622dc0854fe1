/*
 * Request with a description, a topic id and a user id. Each setter stores the string and records
 * it with add under a key equal to its field name, with userId kept in camel case.
 */
package com.evlaria.app.data.bean.req;

public class PublishPicWordReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String            desc;

    private String            topicId;

    private String            userId;

    public String getDesc() {
        return desc;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
        // desc is recorded exactly as given.
        this.add("desc", desc);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
        this.add("topicId", topicId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.add("userId", userId);
    }

}
