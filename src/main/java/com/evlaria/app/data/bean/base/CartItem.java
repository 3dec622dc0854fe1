package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class CartItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String id;
	private Object product;
	private String productId;
	private Object sku;
	private String skuId;
	private boolean select;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public Object getProduct() {
		return product;
	}

	public String getProductId() {
		return productId;
	}

	public Object getSku() {
		return sku;
	}

	public String getSkuId() {
		return skuId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
