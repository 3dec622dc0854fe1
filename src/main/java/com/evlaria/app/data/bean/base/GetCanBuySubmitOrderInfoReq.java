/*
 * Request for order-submission data. Each of its four string setters stores the value and adds it
 * under a fixed key to the BaseXQReq parameters, so only values passed through the setters are
 * sent. SKU ids and coupons arrive as ready-made JSON strings.
 */
package com.evlaria.app.data.bean.base;

import com.evlaria.app.data.bean.req.BaseXQReq;

/**
 * @功能描述 得到可购买提交订单信息
 */
public class GetCanBuySubmitOrderInfoReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	
	private String skuIdsJson;
	private String addressId;
	private String couponsJson;
	private String fromBuy;
	public String getAddressId() {
		return addressId;
	}
	public String getCouponsJson() {
		return couponsJson;
	}
	public String getFromBuy() {
		return fromBuy;
	}
	public String getSkuIdsJson() {
		return skuIdsJson;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
		add("addressId", addressId);
	}
	public void setCouponsJson(String couponsJson) {
		this.couponsJson = couponsJson;
		add("couponsJson", couponsJson);
	}
	public void setFromBuy(String fromBuy) {
		this.fromBuy = fromBuy;
		add("fromBuy", fromBuy);
	}
	/**
	 * Expects the caller to have already written the SKU id list as a JSON string; no encoding or
	 * validation happens here.
	 */
	public void setSkuIdsJson(String skuIdsJson) {
		this.skuIdsJson = skuIdsJson;
		add("skuIdsJson", skuIdsJson);
	}
	
}
