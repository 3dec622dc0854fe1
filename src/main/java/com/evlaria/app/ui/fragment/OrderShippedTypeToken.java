/*
 * Gson TypeToken subclass whose getType() yields List<Order>, the target type used when reading
 * the cached order list.
 */
package com.evlaria.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.evlaria.app.data.bean.base.Order;

import java.util.List;

class OrderShippedTypeToken extends TypeToken<List<Order>> {

    final OrderShippedFragment fragment;

    OrderShippedTypeToken(OrderShippedFragment orderfragment)
    {
        super();
        fragment = orderfragment;
    }
}
