/*
 * Holds one liker's avatar path and user id as strings; unlike most of these types, it does not
 * extend BaseBean.
 */
package com.torbeno.android.evlaria.data.bean.base;

public class ProductDetailLiker  {

     private String avaPath;

     private String userId;

	public String getAvaPath() {
		return avaPath;
	}

	public void setAvaPath(String avaPath) {
		this.avaPath = avaPath;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
