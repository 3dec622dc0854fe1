/*
 * Pairs a read-only title with a select flag that defaults to false and that callers change
 * through setSelect.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A privilege usable for an order.
 */
public class Privilege extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private boolean select;

	public String getTitle() {
		return title;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
