package com.evlaria.app.data.bean.req;

/**
 * Checks the sms code sent to a phone.
 */
public class ValidPhoneCodeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String code;
	private String phone;

	public void setCode(String code) {
		this.code = code;
		add("code", code);
	}

	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}
}
