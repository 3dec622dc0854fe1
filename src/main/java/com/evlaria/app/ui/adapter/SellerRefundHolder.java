/*
 * Holds one refund row's text views, its nested product list and the adapter feeding that list,
 * all set up once when the row is inflated.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

class SellerRefundHolder {
    final SellerRefundAdapter adapter;
    public TextView buyerView;
    public TextView dueTimeView;
    public TextView statusView;
    public NoScrollListView productList;
    public SellerOrderItemAdapter productAdapter;
    public TextView feeView;
    TextView singleButton;

    SellerRefundHolder(SellerRefundAdapter adapter) {
        this.adapter = adapter;
    }
}
