package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One liked item on a user page: a product (type 2) or a post (type 24), with its like count.
 */
public class ActionItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int favNum;
	private String id;
	private String image;
	private String topicId;
	private int type;
	private boolean hasFaver;

	public int getFavNum() {
		return favNum;
	}

	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getType() {
		return type;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}
}
