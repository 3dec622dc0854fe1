/*
 * Holds a coupon row's layout, rmbIcon image view and five text views for UserCouponAdapter, with
 * the adapter that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class UserCouponViewHolder {
	final UserCouponAdapter owner;

	LinearLayout couponLayout;
	ImageView rmbIcon;
	TextView discountView;
	TextView titleView;
	TextView typeView;
	TextView limitTimeView;
	TextView platformView;

	UserCouponViewHolder(UserCouponAdapter owner) {
		this.owner = owner;
	}
}
