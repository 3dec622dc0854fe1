/*
 * Bean holding six strings named custom, bgStyle, custBg, align, image and repeat, extending
 * BaseBean; each accessor reads or writes its field with no conversion or checks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class Background extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every value here is text, alignment and repeat included, so callers compare or parse these
	 * settings as strings themselves.
	 */
	private String custom;
	private String bgStyle;
	private String custBg;
	private String align;
	private String image;
	private String repeat;
	public String getAlign() {
		return align;
	}
	public String getBgStyle() {
		return bgStyle;
	}
	public String getCustBg() {
		return custBg;
	}
	public String getCustom() {
		return custom;
	}
	public String getImage() {
		return image;
	}
	public String getRepeat() {
		return repeat;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public void setBgStyle(String bgStyle) {
		this.bgStyle = bgStyle;
	}
	public void setCustBg(String custBg) {
		this.custBg = custBg;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}
	
	
	
}
