/*
 * Tests of the order screen, reached two ways. One path starts from the cart: it ticks one row,
 * settles, builds SubmitOrderActivity from the intent the cart started, confirms, and then asks
 * the server for the user's orders and cart to check that only the ticked item was ordered. The
 * other path builds the screen directly from a can-buy answer fetched through ScreenCall, then
 * checks which coupons are offered and what happens when the chosen one is removed. Totals are
 * checked by formatting the screen's own total string with expected amounts and polling until the
 * text view matches, because the amounts arrive asynchronously.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settling the chosen cart items opens the order screen with their total, and confirming it
 * makes an unpaid order of just those items; the rest stay in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SubmitOrderActivityTest {

    @Test
    public void orderIsMadeFromTheChosenItems() throws Exception {
        // A newly made user starts with an empty cart and order list, so only this test's items
        // are counted.
        ScreenUser.signInNew("wx-checkout");
        SelectAddressActivityTest.save("3 Market Street");
        ShoppingCartActivityTest.add("k2011", 1);
        ShoppingCartActivityTest.add("k1021", 1);
        final ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mShopCarts stays null until the cart has loaded from the server.
                return cart.mShopCarts != null;
            }
        });
        // Ticks only the first product row, so settling takes one of the two items.
        ShoppingCartActivityTest.productRow(cart, 0).findViewById(R.id.shopping_cart_id_check).performClick();
        cart.mBtnSettle.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the next step can still take it with
                // getNextStartedActivity.
                return shadowOf(cart).peekNextStartedActivity() != null;
            }
        });

        Intent next = shadowOf(cart).getNextStartedActivity();
        // The cart's own settle intent feeds the order screen, with the extras the app builds.
        final SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
        // a cup at 88 and the shop's postage of 12
        waitForTotal(submit, "100.00", "12.00");
        submit.mTvConfirm.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls the order list until its first order holds the ticked sku, because the
                // order is made asynchronously.
                Order made = latestOrder();
                return made != null && "k2011".equals(made.getOrderItems().get(0).getSkuId());
            }
        });

        Order order = latestOrder();
        // A confirmed order that has not been paid has the status SUBMITTED.
        assertEquals("SUBMITTED", order.getStatus());
        assertEquals(1, order.getOrderItems().size());
        assertEquals(1, order.getOrderItems().get(0).getAmount());
        // The unticked item is still in the server cart after the order.
        List<CartItem> left = ShoppingCartActivityTest.serverCart();
        assertEquals(1, left.size());
        assertEquals("k1021", left.get(0).getSkuId());
    }

    /**
     * A coupon is offered and chosen when the goods reach its least price; an expired one is not.
     */
    @Test
    public void reachedCouponIsChosenAndExpiredOneNotOffered() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Builds the skuids extra the way the cart sends it: one shop holding one sku with
        // quantity 1.
        final ArrayList<ShopInfo> skus = new ArrayList<ShopInfo>();
        skus.add(new ShopInfo());
        skus.get(0).setShopId("s1");
        skus.get(0).setSkus(new ArrayList<ProductSkuInfo>());
        skus.get(0).getSkus().add(new ProductSkuInfo());
        skus.get(0).getSkus().get(0).setSkuId("k1011");
        skus.get(0).getSkus().get(0).setQty(1);
        // ScreenCall waits for the listener's answer, which yields the can-buy info the order
        // screen takes as an extra.
        CanBuySubmitOrderInfo info = (CanBuySubmitOrderInfo) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getCanBuySubmitOrderInfo(null, skus.get(0).getSkus(), null, "cart", listener);
            }
        }.answer();
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, new Intent()
                .putExtra("skuids", skus).putExtra("fromType", "cart").putExtra("canBuySubmitOrderInfo", info)).setup().get();

        // a board at 128 and postage of 10, less the 10 of the coupon for orders of 100 or more
        waitForTotal(submit, "128.00", "10.00");
        // Only the reached coupon is offered; the expired one is left out, so the list holds one
        // entry.
        assertEquals(1, submit.mFragmentProduct.getCoupons().size());
        assertEquals("cp1", submit.mFragmentProduct.getCoupons().get(0).getId());
        // The count label is the privilege-number string formatted with "1".
        assertEquals(submit.getString(R.string.submit_order_privilege_num, "1"),
                ((TextView) submit.findViewById(R.id.submit_order_product_id_privilege_num)).getText().toString());

        // the coupon picker: the chosen coupon tapped off, the order costs its full price again
        submit.findViewById(R.id.submit_order_product_id_privileges).performClick();
        // The picker is built from the intent that the coupon row started.
        final CouponOrderActivity picker = Robolectric.buildActivity(CouponOrderActivity.class,
                shadowOf(submit).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the picker's list to load its single coupon before tapping it.
                return picker.mCouponAdapter.getCount() == 1;
            }
        });
        ((ListView) picker.findViewById(R.id.xlv_id_data_list)).getChildAt(0).performClick();
        // Back sets the picker's result, which is then handed to the order screen by hand on the
        // next line.
        picker.onBackPressed();
        submit.onActivityResult(CouponOrderActivity.PRIVILEGE_REQUEST_CODE, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Worked example: with the coupon dropped, 128 for the goods plus 10 postage makes 138.
        waitForTotal(submit, "138.00", "10.00");
    }

    /**
     * Formats the screen's total string with the expected total and postage, for example "100.00"
     * and "12.00", and polls until the label shows exactly that text.
     */
    static void waitForTotal(final SubmitOrderActivity submit, final String total, final String postage) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return submit.getString(R.string.submit_order_total_fee, total, postage).equals(submit.mTvTotalFee.getText().toString());
            }
        });
    }

    static Order latestOrder() throws Exception {
        OrderList orders = (OrderList) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                // Fetches the signed-in user's orders and hands back the first one, or null when
                // the answer or its list is missing or empty.
                EvlaRiaApplication.mEvlaRiaFuture.getOrderList(0, 0, EvlaRiaApplication.mUser.getUserId(), listener);
            }
        }.answer();
        // none until the confirmed order is made
        return orders == null || orders.getOrders() == null || orders.getOrders().isEmpty() ? null : orders.getOrders().get(0);
    }
}
