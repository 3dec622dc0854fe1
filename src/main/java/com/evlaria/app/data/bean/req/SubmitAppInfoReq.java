/*
 * Request bean with four device identifier strings: Android id, IMEI, IMSI and MAC address. Each
 * setter stores its field and also passes the value to add under a key equal to the field name.
 */
package com.evlaria.app.data.bean.req;

public class SubmitAppInfoReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String androidId;

	private String imei;

	private String imsi;

	private String mac;

	public String getAndroidId() {
		return androidId;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMac() {
		return mac;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
		add("androidId", androidId);
	}

	public void setImei(String imei) {
		this.imei = imei;
		add("imei", imei);
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
		add("imsi", imsi);
	}

	public void setMac(String mac) {
		this.mac = mac;
		add("mac", mac);
	}

}
