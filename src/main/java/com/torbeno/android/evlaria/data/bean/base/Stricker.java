/*
 * Holds a pair of drawable resource ids, one under drawableId and one under toolDrawableId.
 */
package com.torbeno.android.evlaria.data.bean.base;

public class Stricker {
	private int drawableId;

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public int getToolDrawableId() {
		return toolDrawableId;
	}

	public void setToolDrawableId(int toolDrawableId) {
		this.toolDrawableId = toolDrawableId;
	}

	/**
	 * Declared after its accessors, which Java allows. There is no no-argument constructor, so
	 * both ids must be supplied when an instance is created.
	 */
	private int toolDrawableId;
	public Stricker(int drawableId,int toolDrawableId) {
		this.drawableId=drawableId;
		this.toolDrawableId=toolDrawableId;
	}
	
}
