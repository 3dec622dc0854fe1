/*
 * Builds a phone verification request for binding, adding phone, userId and verifyCode under their
 * own names on top of the BaseXQReq parameters.
 */
package com.evlaria.app.data.bean.req;

/**
 * 绑定手机号时验证手机号
 */
public class BindPhoneVerifyPhoneReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String phone;
	private String verifyCode;  //验证码
	private String userId;


	public String getPhone() {
		return phone;
	}

	public String getUserId() {
		return userId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
		add("phone", phone);
	}

	public void setUserId(final String userId) {
		this.userId = userId;
		add("userId", userId);
	}

	public void setVerifyCode(final String verifyCode) {
		this.verifyCode = verifyCode;
		// Added even when null or empty; a blank code is not filtered here.
		add("verifyCode", verifyCode);
	}

	
}
