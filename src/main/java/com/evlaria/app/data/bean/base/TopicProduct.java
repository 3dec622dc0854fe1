/*
 * Holds one product shown under a topic: its image, description, id, favourite count and whether
 * the user has it as a favourite. Only the favourite state can be changed after filling.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product of a topic.
 */
public class TopicProduct extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int favNum;
	private String image;
	private String productDescription;
	private int productId;
	private boolean hasFaver;

	public int getFavNum() {
		return favNum;
	}

	public String getImage() {
		return image;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public int getProductId() {
		return productId;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	/**
	 * This changes only the flag; favNum stays the same unless the caller updates it some other
	 * way.
	 */
	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}
}
