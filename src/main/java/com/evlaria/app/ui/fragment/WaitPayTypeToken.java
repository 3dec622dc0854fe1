/*
 * Gson TypeToken subclass whose getType() yields List<Order>, used to read the cached SUBMITTED
 * order list.
 */
package com.evlaria.app.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.evlaria.app.data.bean.base.Order;

import java.util.List;

class WaitPayTypeToken extends TypeToken<List<Order>> {

    final WaitPayFragment fragment;

    WaitPayTypeToken(WaitPayFragment waitpayfragment)
    {
        super();
        fragment = waitpayfragment;
    }
}
