/*
 * Base for most request beans: the constructor stamps the request time, derives a key from it with
 * MD5, reads the version name, and adds the three values as the parameters "t", "key" and
 * "version".
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.utils.MD5Util;
import com.evlaria.app.system.global.EvlaRiaApplication;

public abstract class BaseXQReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String timestamp;  //请求时间戳
	private String key;  //MD5加密的密钥
	private String spm;  //SPM规定字符串
	private String versionName;  //APP的安装包的版本号


	public BaseXQReq() {
		super();
		// The timestamp must be set before the key, since the key hashes a fixed prefix joined to
		// this timestamp text.
		this.timestamp = System.currentTimeMillis() + "";
		this.key = MD5Util.getStringMD5("YOUR_API_SALT" + timestamp);
		// Reads a static field on the application class, so that field must be populated before
		// any request is constructed.
		this.versionName = EvlaRiaApplication.mAppInfo.getVersionName();

		// These calls add the values just computed; setTimestamp and setKey are independent, so
		// changing one later does not recompute the other.
		this.setTimestamp(timestamp);
		this.setKey(key);
		this.setVersionName(versionName);
	}

	public String getKey() {
		return key;
	}


	public String getSpm() {
		return spm;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setKey(final String key) {
		this.key = key;
		this.add("key", key);
	}


	public void setSpm(final String spm) {
		this.spm = spm;
		// The constructor never sets spm, so it is sent only if setSpm is called.
		this.add("spm", spm);
	}

	public void setTimestamp(final String timestamp) {
		this.timestamp = timestamp;
		this.add("t", timestamp);
	}

	public void setVersionName(final String versionName) {
		this.versionName = versionName;
		this.add("version", versionName);
	}

}
