/*
 * Runs the pay-again dialog of an order detail page against a fresh unpaid order. The @Before step
 * signs in user 1, submits an order for one k2012, opens its detail page, waits for the pay button
 * and then for the dialog it opens, and keeps the dialog's decor view for the tests. Each test
 * pays a different way and reads the order's status back from the server through getOrderDetail,
 * expecting SUBMITTED. The two static helpers wrap the future calls in ScreenCall so each returns
 * the answer as a value.
 */
package com.evlaria.app.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Coupon;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.bean.resp.OrderDetailResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.activity.OrderDetailActivity;
import com.evlaria.app.ui.activity.UfuSmsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an unpaid order again from its detail page; the pay services can't be had, so the
 * order stays unpaid and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class PayAgainDialogTest {

    /**
     * Set anew by openPayAgain before every test: the order's id, its detail page and the root
     * view of the pay-again dialog.
     */
    private String orderId;
    private OrderDetailActivity detail;
    private View dialog;

    /**
     * A new unpaid order's page, and the pay-again dialog its pay button opens once the page shows it.
     */
    @Before
    public void openPayAgain() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        orderId = unpaidOrder("k2012", 1);
        detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // Waits until the page shows the pay button's container before its button is clicked.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.order_detail_id_pay_btn_container).getVisibility() == View.VISIBLE;
            }
        });
        detail.findViewById(R.id.order_detail_id_pay_btn).performClick();
        // The dialog may appear only after later work, so the latest dialog is polled until it is
        // a PayAgainDialog.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PayAgainDialog;
            }
        });
        // Views of the dialog are looked up under its window's decor view, not under the activity.
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void unpaidOrderStaysUnpaid() throws Exception {
        // a cup at 88 and postage of 12; Alipay, the first way, is chosen
        assertEquals(detail.getString(R.string.user_order_price, 100.0),
                ((TextView) dialog.findViewById(R.id.pay_again_id_total_fee)).getText().toString());
        // Confirms with the default choice, Alipay, and waits for the submit_order_uncheck_order
        // toast.
        dialog.findViewById(R.id.pay_again_id_confirm).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.getString(R.string.submit_order_uncheck_order).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server still reports the order as SUBMITTED, so nothing was paid.
        assertEquals("SUBMITTED", status(orderId));
    }

    /**
     * Paying by the buyer's saved card asks for the code the bank texted to the card's phone; the
     * bank does not take it here, so the order stays unpaid.
     */
    @Test
    public void savedCardAsksForTheCodeAndStaysUnpaid() throws Exception {
        // the saved card follows the three pay ways
        ListView ways = (ListView) dialog.findViewById(R.id.pay_again_id_payway_list);
        // getView(3) builds the fourth row, the one after the three pay ways at positions 0 to 2,
        // and clicking that row is what chooses the saved card.
        ways.getAdapter().getView(3, null, ways).performClick();
        dialog.findViewById(R.id.pay_again_id_confirm).performClick();
        // Confirming starts the SMS code screen from the detail page; the wait ends once any
        // activity has been started.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        final UfuSmsActivity sms = Robolectric.buildActivity(UfuSmsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The tip names the card's phone, here 13800000001, the same number user 1 signed in with.
        assertEquals(sms.getString(R.string.ufu_sms_tip, "13800000001"),
                ((TextView) sms.findViewById(R.id.ufu_sms_id_tip)).getText().toString());
        ((EditText) sms.findViewById(R.id.ufu_sms_id_code)).setText(ScreenTestApp.smsCode("13800000001"));
        // Pays with the code set above and waits for the bank's refusal toast.
        sms.findViewById(R.id.ufu_sms_id_pay).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "the bank did not take the payment".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // No screen follows the refusal, and the order stays SUBMITTED.
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertEquals("SUBMITTED", status(orderId));
    }

    /**
     * An unpaid order bought at once (not from the cart), as the order screen submits it.
     */
    public static String unpaidOrder(String skuId, int qty) throws Exception {
        // Builds one shop holding one SKU with the given id and quantity, the shape submitOrder
        // takes.
        final List<ShopInfo> shops = new ArrayList<ShopInfo>();
        shops.add(new ShopInfo());
        shops.get(0).setSkus(new ArrayList<ProductSkuInfo>());
        shops.get(0).getSkus().add(new ProductSkuInfo());
        shops.get(0).getSkus().get(0).setSkuId(skuId);
        shops.get(0).getSkus().get(0).setQty(qty);
        // Submits with the values product, ad1 and ALIPAY as passed and an empty coupon list; only
        // the first order id of the result is returned.
        SubmitOrderResult result = (SubmitOrderResult) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.submitOrder("product", shops, "ad1", null, "ALIPAY", null,
                        new ArrayList<Coupon>(), listener);
            }
        }.answer();
        return result.getOrderIds().get(0);
    }

    /**
     * Fetches the order's detail from the server and returns only its status string.
     */
    public static String status(final String orderId) throws Exception {
        return ((OrderDetailResp) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getOrderDetail(orderId, listener);
            }
        }.answer()).getData().getStatus();
    }
}
