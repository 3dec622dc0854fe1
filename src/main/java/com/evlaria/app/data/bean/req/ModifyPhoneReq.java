/*
 * Builds the request that changes the bound phone with its sms code. Each setter keeps its value
 * and passes it to add under "phone", "code" or "userId". Only the phone can be read back.
 */
package com.evlaria.app.data.bean.req;

/**
 * Changes the bound phone with the sms code.
 */
public class ModifyPhoneReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String code;
	private String userId;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}

	public void setCode(String code) {
		this.code = code;
		add("code", code);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
