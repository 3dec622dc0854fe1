/*
 * Request object for an address. Each string setter stores the value and also calls add with a
 * fixed key, so the base request collects the parameters to send; zones is stored only on this
 * object.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseRequest;

import java.util.List;

public class BackAddrReq extends BaseRequest{

	private static final long serialVersionUID = 1L;
	
	private String consignee;
	private String phone;
	private String street;
	private String zipcode;
	private String zoneId;
	private List<Zone> zones;
	public String getConsignee() {
		return consignee;
	}
	public String getPhone() {
		return phone;
	}
	public String getStreet() {
		return street;
	}
	public String getZipcode() {
		return zipcode;
	}
	public String getZoneId() {
		return zoneId;
	}
	public List<Zone> getZones() {
		return zones;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
		// The key passed to add must stay in step with the field; a value changed later by a
		// second setter call is added again under the same key.
		add("consignee", consignee);
	}
	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}
	public void setStreet(String street) {
		this.street = street;
		add("street", street);
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
		add("zipcode", zipcode);
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
		add("zoneId", zoneId);
	}
	/**
	 * Unlike the other setters this does not call add, so zones never reach the request
	 * parameters.
	 */
	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}
	
}
