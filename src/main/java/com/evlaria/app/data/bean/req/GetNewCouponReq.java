/*
 * Holds a code, which is passed to add under the key code.
 */
package com.evlaria.app.data.bean.req;

public class GetNewCouponReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	
	private String code;
	
	public void setCode(String code) {
		this.code = code;
		add("code",code);
	}

}
