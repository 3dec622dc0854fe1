package com.evlaria.app.data.bean.req;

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
