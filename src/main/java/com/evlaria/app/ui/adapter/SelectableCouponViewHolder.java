/*
 * Caches one selectable coupon row's container, currency icon and text views, which
 * SelectableCouponAdapter restyles on each bind according to the coupon's selection state.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SelectableCouponViewHolder {
    LinearLayout container;
    ImageView rmbIcon;
    TextView discount;
    TextView title;
    TextView type;
    TextView limitTime;
    TextView platform;
    final SelectableCouponAdapter adapter;

    SelectableCouponViewHolder(SelectableCouponAdapter adapter) {
        this.adapter = adapter;
    }
}
