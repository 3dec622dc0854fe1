/*
 * Wraps a list of UserCoupon records with a separate count, extending BaseBean with
 * serialVersionUID pinned at 1.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * 用户总共的优惠券列表
 */
public class UserCouponList extends BaseBean{
	private static final long serialVersionUID = 1L;

	private List<UserCoupon> userCouponList;
	private int total;  //list总长度

	public List<UserCoupon> getRecords() {
		return userCouponList;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * setRecodes replaces the list reference that getRecords returns; it never touches total, so
	 * the two can differ.
	 */
	public void setRecodes(List<UserCoupon> userCouponList) {
		this.userCouponList = userCouponList;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
