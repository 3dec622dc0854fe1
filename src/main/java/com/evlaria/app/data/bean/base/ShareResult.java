/*
 * Carries a user page header and that user's list of ProductShare items. The header holds avatar,
 * nickname, description and the follow, fan, like and share counts. Every field is read-only; the
 * counts default to 0 and the list to null.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * The shares of a user with the head of the user page.
 */
public class ShareResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int attentionNum;
	private String avaPath;
	private String description;
	private int fansNum;
	private int likedNum;
	private String nickName;
	private int shareNum;
	/**
	 * Null when the reply has no shares, so check before iterating.
	 */
	private List<ProductShare> shares;
	private boolean hasfollow;

	public int getAttentionNum() {
		return attentionNum;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public String getDescription() {
		return description;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getLikedNum() {
		return likedNum;
	}

	public String getNickName() {
		return nickName;
	}

	public int getShareNum() {
		return shareNum;
	}

	public List<ProductShare> getShares() {
		return shares;
	}

	public boolean isHasfollow() {
		return hasfollow;
	}
}
