/*
 * Request bean with an SMS code and a user id; each setter stores its field and passes the value
 * to add under the same key.
 */
package com.evlaria.app.data.bean.req;

public class UnBindPhoneReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String smsCode;

	private String userId;

	public String getSmsCode() {
		return smsCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}

}
