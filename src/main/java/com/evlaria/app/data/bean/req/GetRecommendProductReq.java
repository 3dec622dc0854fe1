package com.evlaria.app.data.bean.req;

public class GetRecommendProductReq extends BaseXQReq{

	private static final long serialVersionUID = 1L;
	
	protected String productId;
	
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
		// Added without a blank check, unlike GetProductSkuReq.setProductId.
		add("productId", productId);
	}
	

}
