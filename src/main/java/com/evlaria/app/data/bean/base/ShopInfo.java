/*
 * Holds one shop's part of an order: a list of ProductSkuInfo, a postage string and the shop id.
 * All three have setters, and ShopVO extends this class with an id and a name.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A shop of an order: its skus and postage.
 */
public class ShopInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<ProductSkuInfo> skus;
	private String postAge;
	private String shopId;

	public List<ProductSkuInfo> getSkus() {
		return skus;
	}

	public void setSkus(List<ProductSkuInfo> skus) {
		this.skus = skus;
	}

	public String getPostAge() {
		return postAge;
	}

	public void setPostAge(String postAge) {
		this.postAge = postAge;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
