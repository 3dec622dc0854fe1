/*
 * Builds a phone check request with five string fields, each stored and then added under its own
 * name through BaseXQReq.add.
 */
package com.evlaria.app.data.bean.req;

public class CheckOldPhoneReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;

	private String phone;
	private String code;   //验证码
	/**
	 * Both code and verifyCode exist and are sent as separate parameters, "code" and "verifyCode";
	 * nothing here ties one to the other.
	 */
	private String verifyCode;
	private String verifyType;
	private String userId;

	public String getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public String getUserId() {
		return userId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setCode(final String code) {
		this.code = code;
		add("code", code);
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
		add("verifyCode", verifyCode);
	}

	public void setVerifyType(final String verifyType) {
		this.verifyType = verifyType;
		// Added as given; no list of allowed values and no blank check applies.
		add("verifyType", verifyType);
	}

}
