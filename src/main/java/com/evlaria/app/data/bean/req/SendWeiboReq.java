/*
 * Request to post content with an image for a user; each setter keeps its value and passes it to
 * add under the same name.
 */
package com.evlaria.app.data.bean.req;

/**
 * Posts to weibo for the user.
 */
public class SendWeiboReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String content;
	private String image;
	private int type;
	private String userId;

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}

	public void setImage(String image) {
		this.image = image;
		add("image", image);
	}

	public void setType(int type) {
		this.type = type;
		// The int type is added as its decimal string, so type 2 is sent as "2".
		add("type", String.valueOf(type));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
