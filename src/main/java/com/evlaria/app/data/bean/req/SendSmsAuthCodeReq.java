/*
 * Request bean with a phone, a type string and a user id; each setter stores the field and also
 * passes the value to add under the matching key.
 */
package com.evlaria.app.data.bean.req;

public class SendSmsAuthCodeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String phone;

	private String type;

	private String userId;

	public String getPhone() {
		return phone;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		add("phone", phone);
	}

	public void setType(String type) {
		this.type = type;
		add("type", type);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
