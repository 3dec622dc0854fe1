/*
 * Request bean for submitting an order, holding address, coupon, extUid, fromBuy, pay agreement,
 * pay type, remark and SKU values, all as strings. Each setter stores its field and passes the
 * value to add unchanged, but several keys differ from the field names.
 */
package com.evlaria.app.data.bean.req;

public class SubmitOrderReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String addrId;

	private String couponIds;

	private String extUid;

	private String fromBuy;

	private String payAgreementId;

	private String payType;

	private String remarks;

	private String skuIds;

	public String getAddrId() {
		return addrId;
	}

	public String getCouponIds() {
		return couponIds;
	}

	public String getExtUid() {
		return extUid;
	}

	public String getFromBuy() {
		return fromBuy;
	}

	public String getPayAgreementId() {
		return payAgreementId;
	}

	public String getPayType() {
		return payType;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getSkuIds() {
		return skuIds;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
		// The address id is passed under the key addressId rather than addrId.
		add("addressId", addrId);
	}

	public void setCouponIds(String couponIds) {
		this.couponIds = couponIds;
		// The coupon ids are passed under couponsJson. The string is handed over as given, with no
		// conversion here.
		add("couponsJson", couponIds);
	}

	public void setExtUid(String extUid) {
		this.extUid = extUid;
		add("extUid", extUid);
	}

	public void setFromBuy(String fromBuy) {
		this.fromBuy = fromBuy;
		add("fromBuy", fromBuy);
	}

	public void setPayAgreementId(String payAgreementId) {
		this.payAgreementId = payAgreementId;
		add("payAgreementId", payAgreementId);
	}

	public void setPayType(String payType) {
		this.payType = payType;
		add("payType", payType);
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
		// The remarks are passed under remarksJson.
		add("remarksJson", remarks);
	}

	public void setSkuIds(String skuIds) {
		this.skuIds = skuIds;
		// The SKU ids are passed under skuIdsJson. As with the other setters, no encoding happens
		// here, so the caller must supply the final string.
		add("skuIdsJson", skuIds);
	}

}
