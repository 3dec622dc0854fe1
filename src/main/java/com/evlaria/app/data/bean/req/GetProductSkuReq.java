package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.utils.StringUtil;

public class GetProductSkuReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
	
	private String productId;
	
	public GetProductSkuReq() {
		// Every instance starts with partner=evlaria before any setter runs.
		add("partner", "evlaria");
	}

	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
		// A blank productId is not added.
		if (StringUtil.isNotBlank(productId)) {
			add("productId", productId);
		}
	}
}
