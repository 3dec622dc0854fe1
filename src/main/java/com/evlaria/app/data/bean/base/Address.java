/*
 * Holds one receiving address as plain fields: consignee, phone, street, zip code, a zone id and a
 * list of zones, plus two flags. Only the two flags have setters; every other field is read
 * through a getter alone.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A receiving address: consignee, phone, zone path and street; one is the default.
 */
public class Address extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String consignee;
	private String id;
	/**
	 * Selection flag, read and written through getIsSeleted and setIsSeleted. It is false until
	 * set, and nothing here clears it on other addresses.
	 */
	private boolean isSeleted;
	private String phone;
	private String street;
	private String zipcode;
	private String zoneId;
	private List<Zone> zones;
	/**
	 * Default flag, false until setDefault is called; nothing in this class keeps it on only one
	 * address.
	 */
	private boolean isDefault;

	public String getConsignee() {
		return consignee;
	}

	public String getId() {
		return id;
	}

	public boolean getIsSeleted() {
		return isSeleted;
	}

	public void setIsSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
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

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
