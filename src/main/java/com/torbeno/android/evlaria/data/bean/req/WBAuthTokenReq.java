/*
 * Carries a Weibo auth token and its expiry time, together with the baiduUserId and baiduChannelId
 * values. Each setter stores the value and passes it to the inherited add under the field's name.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 绑定微博auth token实体类
 */
@SuppressWarnings("serial")
public class WBAuthTokenReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String authToken;
	/**
	 * Defaults to 0 and is added only once setExpireTime runs.
	 */
	private long expireTime;

	private String baiduUserId;
	private String baiduChannelId;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
		super.add("authToken", authToken);
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
		// The long is turned into decimal text by concatenation, so 7200 becomes "7200", with no
		// unit conversion.
		super.add("expireTime", expireTime+"");
	}

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public void setBaiduUserId(String baiduUserId) {
		this.baiduUserId = baiduUserId;
		super.add("baiduUserId", baiduUserId);
	}

	public String getBaiduChannelId() {
		return baiduChannelId;
	}

	public void setBaiduChannelId(String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
		super.add("baiduChannelId", baiduChannelId);
	}


}
