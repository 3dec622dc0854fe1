/*
 * Describes one watermark layout: two drawable resource ids, a text start point and an orientation
 * flag, all set in the constructor and changeable later through setters.
 */
package com.evlaria.app.data.bean.base;

public class WatermarkText {

	private int drawableId;  //背景图片
	private int toolDrawableId;  //工具条图片
	private int textX;  //文案起始x
	private int textY;  //文案起始y
	private boolean flag;  //水印图的横竖纵向，是否倾斜

	/**
	 * Every field is assigned here, so there is no default state; the coordinates are taken as
	 * given, with no range check.
	 */
	public WatermarkText(int drawableId, int toolDrawableId, int textX, int textY, boolean flag) {
		super();
		this.drawableId = drawableId;
		this.toolDrawableId = toolDrawableId;
		this.textX = textX;
		this.textY = textY;
		this.flag = flag;	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getTextX() {
		return textX;
	}

	public int getTextY() {
		return textY;
	}

	public int getToolDrawableId() {
		return toolDrawableId;
	}

	/**
	 * Returns the flag given to the constructor or setFlag; the class only stores it and draws
	 * nothing itself.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setTextX(int textX) {
		this.textX = textX;
	}

	public void setTextY(int textY) {
		this.textY = textY;
	}

	public void setToolDrawableId(int toolDrawableId) {
		this.toolDrawableId = toolDrawableId;
	}
	
	
	

}
