/*
 * Holds the topic, the user and a description for publishing a picture-and-text post. Each setter
 * stores its value and passes it to the inherited add under the field's own name.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class PublishPicWordReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String topicId;
	private String userId;
	private String desc;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
		super.add("topicId", topicId);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.add("userId", userId);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
		super.add("desc", desc);
	}

}
