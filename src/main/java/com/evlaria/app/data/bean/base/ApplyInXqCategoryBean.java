package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A category a seller may apply for when opening a shop.
 */
public class ApplyInXqCategoryBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String desc;
	private int id;

	public String getDesc() {
		return desc;
	}

	public int getId() {
		return id;
	}
}
