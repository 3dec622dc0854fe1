package com.evlaria.app.data.bean.req;

/**
 * Checks the sms code sent for registering a phone (secure call).
 */
public class CodePhoneReq extends BaseSecurityReq {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String verifycode;

	public void setPhone(String phone) {
		this.phone = phone;
		put("phone", phone);
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
		put("verifycode", verifycode);
	}
}
