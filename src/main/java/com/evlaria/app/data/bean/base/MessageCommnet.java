/*
 * Holds one comment or like sent to the user: the sender's id, nick and avatar, the text, the
 * time, and the object it concerns, with that object's id, type, title, image, price and topic.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A comment or like sent to the user, on a product or a post.
 */
public class MessageCommnet extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String comment;
	/**
	 * Creation time as a long, 0 when absent. The type and objectType fields are plain ints, and
	 * this class gives their values no meaning.
	 */
	private long createTime;
	private int id;
	private String image;
	private String nick;
	private String objectId;
	private int objectType;
	private String price;
	private String title;
	private String topicId;
	private int type;
	private String userId;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getComment() {
		return comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getNick() {
		return nick;
	}

	public String getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}
}
