/*
 * Holds one user coupon: codes, ids, type, discount, minimum price, platform text, tag, title,
 * usage note, validity bounds and a default-selection flag. Only activityId, tag and typeId can be
 * changed after filling.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A coupon of the user.
 */
public class UserCoupon extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String actCode;
	private String activityId;
	private String couponType;
	/**
	 * The boxed Double is null when no discount was filled, so unboxing getDiscount() into a
	 * double would throw a NullPointerException.
	 */
	private Double discount;
	private String id;
	/**
	 * Kept as a String, so callers must parse it before comparing it with a price.
	 */
	private String minPrice;
	private String platformStr;
	private int tag;
	private String title;
	private String typeId;
	private String useConstraint;
	/**
	 * validFrom and validTo are plain strings; this class does not check or compare them.
	 */
	private String validFrom;
	private String validTo;
	private boolean defaultSelect;

	public String getActCode() {
		return actCode;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getCouponType() {
		return couponType;
	}

	public Double getDiscount() {
		return discount;
	}

	public String getId() {
		return id;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getPlatformStr() {
		return platformStr;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUseConstraint() {
		return useConstraint;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public boolean isDefaultSelect() {
		return defaultSelect;
	}
}
