/*
 * Redeems an invite code: setCode keeps it and passes it to add under "code".
 */
package com.evlaria.app.data.bean.req;

/**
 * Redeems an invite code.
 */
public class InviteCodeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String code;

	public void setCode(String code) {
		this.code = code;
		add("code", code);
	}
}
