/*
 * Holds one shared item: id, post id, picture path, title and an int type code, all read-only.
 * Both id and postId are kept, and type is a plain int with no named values here.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * Something a user shared: a product or a post.
 */
public class ProductShare extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String imgPath;
	private String postId;
	private String title;
	private int type;

	public String getId() {
		return id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getPostId() {
		return postId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}
