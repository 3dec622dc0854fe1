/*
 * Carries one service guarantee entry: an id, a description, an enabled flag, a help link, an
 * icon, a key and a title, each returned as stored.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

/**
 * 服务保障
 * 
 */
public class Guarantee implements Serializable {

	/**
	 * id and desc have getters but no setters here, unlike the other five fields.
	 */
	private int id;
	private String desc;
	private boolean enable;
	private String helpUrl;//帮助链接
	private String icon;
	private String key;
	private String title;
	
	public boolean isEnable() {
		return enable;
	}
	public int getId() {
		return id;
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * The help link, as the detail screen names it.
	 */
	public String getUrl() {
		// Reads the same field as getHelpUrl, so the two accessors always agree.
		return helpUrl;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	
	public String getIcon() {
		return icon;
	}
	public String getKey() {
		return key;
	}
	public String getTitle() {
		return title;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
