package com.evlaria.app.data.bean.req;

public class GetProductDetailReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;

	protected String productId;
	
	private String userId;
	
	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
		add("productId", productId);
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		// A null userId (no user signed in) adds no parameter.
		if (userId != null) {
			add("userId", userId);
		}
	}

}
