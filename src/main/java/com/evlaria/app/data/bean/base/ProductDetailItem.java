/*
 * One serializable entry of a product's detail content: an int type, a text content and an image
 * key, kept as plain fields with accessors and no checks.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

public class ProductDetailItem implements Serializable{
	private int type;
	private String content;
	private String imageKey;
	public int getType() {
		return type;
	}
	public String getContent() {
		return content;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImageKey() {
		return imageKey;
	}
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	
}
