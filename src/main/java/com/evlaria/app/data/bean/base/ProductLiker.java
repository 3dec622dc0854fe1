package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A user who likes a product.
 */
public class ProductLiker extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avaPath;
	private int fansNum;
	private int followNum;
	private String nickName;
	private int userId;
	private boolean hasFollow;

	public String getAvaPath() {
		return avaPath;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isHasFollow() {
		return hasFollow;
	}

	/**
	 * Takes "true" or "false", as the liker list writes it.
	 */
	public void setHasFollow(String hasFollow) {
		this.hasFollow = Boolean.parseBoolean(hasFollow);
	}
}
