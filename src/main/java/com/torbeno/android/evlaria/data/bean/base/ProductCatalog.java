/*
 * Forms a tree of catalog tags: each node has an id, a name, a background value, a keyword and a
 * list of child nodes of the same type.
 */
package com.torbeno.android.evlaria.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalog extends BaseBean {
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Initialized empty, so a leaf returns an empty list rather than null unless setSubTag is
	 * given null. The getter returns the live list, so adding to it changes this node's children.
	 */
	private List<ProductCatalog> subTag = new ArrayList<ProductCatalog>();

	private String tagName;

	private String changeTagBg;
	private String keyword;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<ProductCatalog> getSubTag() {
		return subTag;
	}

	public void setSubTag(List<ProductCatalog> subTag) {
		this.subTag = subTag;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getChangeTagBg() {
		return changeTagBg;
	}

	public void setChangeTagBg(String changeTagBg) {
		this.changeTagBg = changeTagBg;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
