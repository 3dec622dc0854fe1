/*
 * Holds one liked product: its id, image, like count, and whether the current user liked it.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One liked product in a friend's trend.
 */
public class Feed extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int favNum;
	private String image;
	private int productId;
	/**
	 * Has a setter next to setFavNum, but neither setter changes the other field, so a caller that
	 * toggles a like adjusts both.
	 */
	private boolean hasFaver;

	public int getFavNum() {
		return favNum;
	}

	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public String getImage() {
		return image;
	}

	public int getProductId() {
		return productId;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}
}
