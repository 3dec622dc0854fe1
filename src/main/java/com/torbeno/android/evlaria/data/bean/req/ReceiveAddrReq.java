/*
 * Carries a delivery address: record id, street, user, consignee, phone, zip code, zone and a
 * common flag. It extends BaseRequest directly rather than BaseXQReq, so add here is the one
 * BaseRequest provides. Each setter writes its field and then calls add with a key that matches
 * the field name.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

@SuppressWarnings("serial")
public class ReceiveAddrReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
	private String id;
	private String street;
	private String userId;
	private String consignee;
	private String phone;
	private String zipcode;
	private String zoneId;
	/**
	 * Stays false until setCommon is called, and no "common" entry is added before that call.
	 */
	private boolean common;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		super.add("id", id);
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
		super.add("street", street);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.add("userId", userId);
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
		super.add("consignee", consignee);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		super.add("phone", phone);
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
		super.add("zipcode", zipcode);
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
		super.add("zoneId", zoneId);
	}

	public boolean isCommon() {
		return common;
	}

	public void setCommon(boolean common) {
		this.common = common;
		// The flag is added as the text "true" or "false".
		super.add("common", common + "");
	}

}
