/*
 * Serializable result for order submission, gathering a list of shop entries, one address and a
 * list of coupons; each accessor stores or returns the given reference unchanged, with no
 * validation.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * @功能描述 可购买提交订单信息
 */
public class CanBuySubmitOrderInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<SubmitOrderProduct> shops;
	
	private Address address;
	
	/**
	 * Coupons are typed as Privilege entries; null is accepted and kept until set again.
	 */
	private List<Privilege> coupons;

	public Address getAddress() {
		return address;
	}

	public List<Privilege> getCoupons() {
		return coupons;
	}

	public List<SubmitOrderProduct> getShops() {
		return shops;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setCoupons(List<Privilege> coupons) {
		this.coupons = coupons;
	}

	public void setShops(List<SubmitOrderProduct> shops) {
		this.shops = shops;
	}
	
}
