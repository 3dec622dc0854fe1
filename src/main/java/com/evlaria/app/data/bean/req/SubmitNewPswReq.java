/*
 * Request bean with a password, a phone and an SMS code. Each setter stores its field and passes
 * the same value to add under the field's name, and the getters return the stored fields.
 */
package com.evlaria.app.data.bean.req;

public class SubmitNewPswReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String password;

	private String phone;

	private String smsCode;

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setPassword(String password) {
		this.password = password;
		add("password", password);
	}

	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}

}
