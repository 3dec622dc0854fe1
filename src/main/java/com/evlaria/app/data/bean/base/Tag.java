/*
 * Holds a tag's category id, id, image address and name, all read-only strings that stay null
 * unless filled.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A designer tag.
 */
public class Tag extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String id;
	private String image;
	private String name;

	public String getCategoryId() {
		return categoryId;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
