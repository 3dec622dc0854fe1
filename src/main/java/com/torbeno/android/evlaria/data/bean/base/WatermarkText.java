/*
 * Describes one watermark choice: two drawable ids, an integer text position and a flag. The
 * constructor sets all five fields together, and each can be changed later through its setter.
 */
package com.torbeno.android.evlaria.data.bean.base;

public class WatermarkText {
	private int drawableId;
	private int toolDrawableId;
	/**
	 * Whole-number coordinates; this class does not fix their unit or their origin.
	 */
	private int textX;
	private int textY;
	/**
	 * The false initializer is always overwritten, because the only constructor assigns flag from
	 * its argument.
	 */
	private boolean flag=false;
	public WatermarkText(int drawableId,int toolDrawableId,int textX,int textY,boolean flag) {
		this.drawableId=drawableId;
		this.toolDrawableId=toolDrawableId;
		this.textX=textX;
		this.textY=textY;
		this.flag=flag;
	}
	public int getTextX() {
		return textX;
	}
	public void setTextX(int textX) {
		this.textX = textX;
	}
	public int getTextY() {
		return textY;
	}
	public void setTextY(int textY) {
		this.textY = textY;
	}
	public int getToolDrawableId() {
		return toolDrawableId;
	}
	public void setToolDrawableId(int toolDrawableId) {
		this.toolDrawableId = toolDrawableId;
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
    public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
