package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The buyer's remark to one shop of an order.
 */
public class Remark extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String remark;
	private String shopId;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
