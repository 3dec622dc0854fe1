/*
 * Holds a list of strings plus a separate int size; nothing here keeps size equal to the list's
 * length.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class RecommondSpec {
	private List<String> content ;
	private int size ;
	public List<String> getContent() {
		return content;
	}
	public int getSize() {
		return size;
	}
	public void setContent(List<String> content) {
		this.content = content;
	}
	public void setSize(int size) {
		this.size = size;
	}
}
