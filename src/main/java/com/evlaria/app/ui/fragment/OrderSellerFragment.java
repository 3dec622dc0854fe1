package com.evlaria.app.ui.fragment;

import com.evlaria.app.data.enums.EOrderStatus;

/**
 * 商家订单: the orders not paid yet, in the list of OrderSellerListFragment.
 */
public class OrderSellerFragment extends OrderSellerListFragment {

    @Override
    String getOrderStatus() {
        return EOrderStatus.SUBMITTED.toString();
    }
}
