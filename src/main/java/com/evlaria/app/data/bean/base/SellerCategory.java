package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A category a seller files a product under.
 */
public class SellerCategory extends BaseBean {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private boolean leaf;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isLeaf() {
		return leaf;
	}
}
