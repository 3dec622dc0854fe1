/*
 * Holds a flat user and account result with plain getters and setters and no logic, so each value
 * is whatever the last setter or deserializer stored, and is null or false until then.
 */
package com.evlaria.app.data.bean.base;

public class EvlariaSimpleResult {
	
	private String userId;
	private String key;
	private String phone;
	/**
	 * Kept as a String rather than a boolean, so it carries text rather than true/false and stays
	 * null when unset.
	 */
	private String havePwd;
	private boolean isExists;
	//是否需要展示图片验证码
	private boolean isShowPicCode;
	private String authSite;

	private String nick;
	

	public String getAuthSite() {
		return authSite;
	}

	public String getHavePwd() {
		return havePwd;
	}

	public String getKey() {
		return key;
	}

	public String getNick() {
		return nick;
	}

	public String getPhone() {
		return phone;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExists() {
		return isExists;
	}

	public boolean isShowPicCode() {
		return isShowPicCode;
	}

	public void setAuthSite(String authSite) {
		this.authSite = authSite;
	}

	public void setHavePwd(String havePwd) {
		this.havePwd = havePwd;
	}

	/**
	 * The setter keeps the is prefix (setIsExists) while the getter is isExists; both read and
	 * write the same field.
	 */
	public void setIsExists(boolean isExists) {
		this.isExists = isExists;
	}

	public void setIsShowPicCode(boolean isShowPicCode) {
		this.isShowPicCode = isShowPicCode;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
