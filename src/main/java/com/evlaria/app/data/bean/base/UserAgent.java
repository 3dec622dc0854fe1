/*
 * Collects the platform, user id, channel, device info and version that describe the client. It
 * has setters only and no getters, so nothing shown here reads the values back. The fields are
 * reachable only through the object itself.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * What the user agent tells the server.
 */
public class UserAgent extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String platform;
	private String userId;
	private String channel;
	private String deviceInfo;
	private String version;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
