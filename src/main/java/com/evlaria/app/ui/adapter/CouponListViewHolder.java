/*
 * Holds the five text views of one coupon row, so that CouponListAdapter can refill recycled rows
 * without repeated lookups.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

class CouponListViewHolder {
    TextView discount;
    TextView title;
    TextView type;
    TextView limitTime;
    TextView platform;
    final CouponListAdapter adapter;

    CouponListViewHolder(CouponListAdapter adapter) {
        this.adapter = adapter;
    }
}
