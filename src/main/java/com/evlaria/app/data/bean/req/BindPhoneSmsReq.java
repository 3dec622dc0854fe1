/*
 * Builds a phone binding SMS check on BaseSecurityReq, putting its values into the inherited
 * parameters.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.utils.StringUtil;

/**
 * 绑定手机号时的短信验证信息
 */
public class BindPhoneSmsReq extends BaseSecurityReq {
	private static final long serialVersionUID = 1L;
	
	private String phone;
	private String code;


	public String getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public void setCode(final String code) {
		this.code = code;
		if (StringUtil.isNotBlank(code)) {
			// The code goes out as "veriCode", and only when not blank.
			this.put("veriCode", code);
		}
	}

	public void setPhone(final String phone) {
		this.phone = phone;
		this.put("phone", phone);
	}

}
