/*
 * Wraps one page of seller products in the content list, which its getter returns as is.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of a seller's products.
 */
public class GoodsList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<GoodsListItem> content;

	public List<GoodsListItem> getContent() {
		return content;
	}
}
