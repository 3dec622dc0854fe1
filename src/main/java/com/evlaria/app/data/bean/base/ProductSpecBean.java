/*
 * Holds one or two spec strings. The one-argument constructor sets spec_2 to an empty string
 * rather than null, so getSpec_2 returns null only after setSpec_2(null) or a null passed to the
 * two-argument constructor.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class ProductSpecBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String spec_1;
	private String spec_2;
	public ProductSpecBean(String spec_1){
		this.spec_1 = spec_1;
		this.spec_2 = "";
	}
	public ProductSpecBean(String spec_1 , String spec_2){
		this.spec_1 = spec_1;
		this.spec_2 = spec_2;
	}
	public String getSpec_1() {
		return spec_1;
	}
	public String getSpec_2() {
		return spec_2;
	}
	public void setSpec_1(String spec_1) {
		this.spec_1 = spec_1;
	}
	public void setSpec_2(String spec_2) {
		this.spec_2 = spec_2;
	}
}
