/*
 * Declares one callback that receives a CartItem and returns nothing.
 */
package com.evlaria.app.ui.dialog;

import com.evlaria.app.data.bean.base.CartItem;

public interface CartItemListener {
    void onCartItem(CartItem item);
}
