/*
 * Holds one seller order row's views, looked up once when SellerOrderAdapter.getView inflates the
 * row and stored as its tag, so recycled rows skip findViewById; it also keeps the adapter that
 * created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

/**
 * 卖家订单列表数据试图控制
 */
class SellerOrderViewHolder {
    public TextView buyerName;
    public TextView orderStatus;
    public NoScrollListView productList;
    public TextView totalPrice;
    public SellerOrderItemAdapter productAdapter;
    TextView leftButton, rightButton, singleButton;
    public LinearLayout doubleButtonLayout;
    public TextView createTime;
    public TextView buyerMessage;
    public LinearLayout moreLayout;
    public TextView moreItemsText;
    final SellerOrderAdapter adapter;

    SellerOrderViewHolder(SellerOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
