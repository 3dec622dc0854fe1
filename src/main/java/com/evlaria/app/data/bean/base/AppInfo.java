/*
 * Carries app and device facts as eight strings and one int. Every field has a getter and a
 * setter, so a caller fills it one piece at a time.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * What the app knows of itself and the device; it goes into the user agent and secure requests.
 */
public class AppInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String appChannel;
	/**
	 * The device ids and the MAC stay null until their setters are called. This class neither
	 * reads them from the device nor checks their format.
	 */
	private String imei;
	private String imsi;
	private String mac;
	private String model;
	private String osVersion;
	private String version;
	/**
	 * Integer build number, 0 until set. Unlike the version and versionName strings it is numeric,
	 * and nothing here derives it from either of them.
	 */
	private int versionCode;
	private String versionName;

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
