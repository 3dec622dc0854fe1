/*
 * Wraps one page of Product records in a single read-only list, which is null when the reply
 * carries no records.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of products.
 */
public class ProductListRecode extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Product> records;

	public List<Product> getRecords() {
		return records;
	}
}
