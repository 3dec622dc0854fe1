/*
 * Builds the password change request. Each setter passes its value to add under "newPwd" or
 * "oldPwd", in the order the setters are called.
 */
package com.evlaria.app.data.bean.req;

/**
 * Changes the password.
 */
public class ModifyPasswordReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String newPwd;
	private String oldPwd;

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
		add("newPwd", newPwd);
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
		add("oldPwd", oldPwd);
	}
}
