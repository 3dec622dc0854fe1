/*
 * Builds a request carrying the push platform user and channel ids, plus a device token that no
 * setter adds as a parameter.
 */
package com.evlaria.app.data.bean.req;

public class BaiduInfoReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String baiduUserId;  //百度平台的UserId
	private String baiduChannelId;  //百度平台上面的ChannelId
	private String deviceToken;  //只保存在本地，不作为请求参数

	public String getBaiduChannelId() {
		return baiduChannelId;
	}

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setBaiduChannelId(final String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
		// String.valueOf on a null String yields the text "null", so an unset id is sent as that
		// word rather than skipped.
		add("baiduChannelId", String.valueOf(baiduChannelId));
	}

	public void setBaiduUserId(final String baiduUserId) {
		this.baiduUserId = baiduUserId;
		add("baiduUserId", String.valueOf(baiduUserId));
	}

	public void setDeviceToken(final String deviceToken) {
		this.deviceToken = deviceToken;
	}

	
}
