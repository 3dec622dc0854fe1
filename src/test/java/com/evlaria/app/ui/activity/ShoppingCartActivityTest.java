/*
 * Exercises the shopping cart against the server. A newly signed-in user gets two SKUs added
 * through the API before the cart screen opens, so the first load shows one group per shop. The
 * test raises the first item's amount through the number dialog and long-press deletes the second.
 * Then it reads the cart back from the server to confirm both changes. The add and serverCart
 * helpers wrap asynchronous API calls in ScreenCall so they can be used in sequence. productRow
 * reaches a shop's single product row through the laid-out list children.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.ShopCartBean;
import com.evlaria.app.data.bean.req.AddShopingCartReq;
import com.evlaria.app.data.bean.resp.ShopCartResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The cart shows what was added; its number dialog changes an item's amount and a long press
 * deletes an item, both on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ShoppingCartActivityTest {

    @Test
    public void changeAndDeleteCartItems() throws Exception {
        // Signs in a newly made user and adds one of each SKU before the screen is built, so the
        // screen's first load already shows both.
        ScreenUser.signInNew("wx-cart");
        add("k2011", 1);
        add("k1021", 1);
        final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.mShopCarts != null;
            }
        });
        // The two SKUs come from different shops, so they form two groups.
        assertEquals(2, cart.mShopCarts.size());

        // the first shop's item: select it, then raise its amount from 1 to 3
        View row = productRow(cart, 0);
        // The item is selected first because the settle button counts only selected items, and
        // later it is expected to read 3.
        row.findViewById(R.id.shopping_cart_id_check).performClick();
        row.findViewById(R.id.shopping_cart_id_product_num).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Two presses take the amount from 1 to 3. The button with id dialog_base_tip_id_cancel is
        // the one that applies it, as the wait for "3" that follows shows.
        dialog.findViewById(R.id.shop_cart_id_add_num).performClick();
        dialog.findViewById(R.id.shop_cart_id_add_num).performClick();
        dialog.findViewById(R.id.dialog_base_tip_id_cancel).performClick();
        final CartItem first = cart.mShopCarts.get(0).getCartItems().get(0);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(first.getAmount());
            }
        });
        assertEquals(cart.getString(R.string.shopping_cart_settle, "3"), cart.mBtnSettle.getText().toString());

        // the second shop's item: long press, confirm
        productRow(cart, 1).performLongClick();
        // The dialog's right button confirms the deletion, and the test waits until only one shop
        // group is left.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.mShopCarts.size() == 1;
            }
        });

        // Reading the cart back from the server checks that both changes were stored, not only
        // shown.
        List<CartItem> left = serverCart();
        assertEquals(1, left.size());
        assertEquals(first.getSkuId(), left.get(0).getSkuId());
        assertEquals("3", left.get(0).getAmount());
    }

    /**
     * Adds amount units of one SKU through the future API. ScreenCall runs start with a listener,
     * and answer() returns what that listener gets, as serverCart's cast shows.
     */
    static void add(final String skuId, final int amount) throws Exception {
        new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                AddShopingCartReq req = new AddShopingCartReq();
                req.setSkuId(skuId);
                req.setAmount(amount);
                EvlaRiaApplication.mEvlaRiaFuture.add2ShoppingCart(req, listener);
            }
        }.answer();
    }

    /**
     * Fetches the server cart and flattens its shop groups into one item list. An empty cart gives
     * an empty list.
     */
    static List<CartItem> serverCart() throws Exception {
        ShopCartResp resp = (ShopCartResp) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getShopCart(listener);
            }
        }.answer();
        List<CartItem> items = new ArrayList<CartItem>();
        for (ShopCartBean shop : resp.getData()) {
            items.addAll(shop.getCartItems());
        }
        return items;
    }

    /**
     * The product row of the shop at a position (each shop has one item here).
     */
    static View productRow(ShoppingCartActivity cart, int shop) {
        // getChildAt uses laid-out children, so the index is a visible position. It works only
        // while every shop row is on screen and the first one is at the top.
        View shopRow = cart.mProductList.getChildAt(shop);
        return ((ListView) shopRow.findViewById(R.id.shopping_cart_id_products)).getChildAt(0);
    }
}
