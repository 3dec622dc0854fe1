/*
 * Describes one product catalog tag that can hold child tags of the same type, so tags form a tree
 * of any depth.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalog extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String tagName;
	private String keyword;
	private String changeTagBg;
	/**
	 * Starts as an empty list, so getSubTag returns non-null until setSubTag replaces it, possibly
	 * with null; the held list is returned as is, so adding to it changes this tag's children.
	 */
	private List<ProductCatalog> subTag = new ArrayList<ProductCatalog>();

	public String getChangeTagBg() {
		return changeTagBg;
	}

	public int getId() {
		return id;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public List<ProductCatalog> getSubTag() {
		return subTag;
	}
	
	public String getTagName() {
		return tagName;
	}
	
	public void setChangeTagBg(String changeTagBg) {
		this.changeTagBg = changeTagBg;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setSubTag(List<ProductCatalog> subTag) {
		this.subTag = subTag;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
