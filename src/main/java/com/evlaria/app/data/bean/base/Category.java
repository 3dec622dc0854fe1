/*
 * Holds a category's two names, id, logo and two flags. The id is always stored as a string,
 * whichever setter filled it.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product category; leaf categories hold products.
 */
public class Category extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String cName;
	private String id;
	private String logo;
	private String name;
	private boolean leaf;
	private boolean select;

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Long overload of setId that converts the number with String.valueOf, so setId(42L) and
	 * setId("42") leave the same id. An int argument also lands here after widening to long.
	 */
	public void setId(long id) {
		this.id = String.valueOf(id);
	}
}
