package com.evlaria.app.ui.adapter;

import android.content.Context;

import com.evlaria.app.data.bean.base.Order;

/**
 * The items of one order on the order detail screen.
 */
public class OrderItemAdapter extends OrderDetailAdapter {

    public OrderItemAdapter(Context context, Order order, int orderIndex) {
        super(context, order, orderIndex, "ORDERDETAIL");
    }
}
