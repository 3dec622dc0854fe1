/*
 * Holds a phone number and an image code for a code request.
 */
package com.evlaria.app.data.bean.req;

public class FindPswGetCodeReq extends BaseXQReq {


	private static final long serialVersionUID = 1L;

	private String imgCode;

	private String phone;


	public String getImgCode() {
		return imgCode;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The image code is sent under the key veriCode, not imgCode.
	 */
	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
		add("veriCode", imgCode);
	}

	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}

}
