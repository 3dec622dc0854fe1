/*
 * Tests of the buyer's order detail screen, reached through open(). open() signs in user 1, builds
 * the screen with an "orderId" extra and waits until mOrder is loaded. Order o2 is expected to be
 * paid, with remind-seller shown and the receive and pay buttons hidden, and the reminder's
 * success toast is polled for. Order o1's delayed receipt goes through the dialog taken from
 * ShadowDialog. The test requests a code, enters a wrong one, then enters the code ScreenTestApp
 * recorded for the buyer's phone.
 */
package com.evlaria.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A paid order opens with the buttons its status allows, and reminding the seller to ship is
 * answered by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderDetailActivityTest {

    @Test
    public void paidOrderRemindsTheSeller() throws Exception {
        final OrderDetailActivity activity = open("o2");
        // o2 is loaded as a paid order; the visibility checks below follow from that status.
        assertEquals("PAID", activity.mOrder.getStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_detail_id_call_seller).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_detail_id_confirm_receive).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_detail_id_pay_btn_container).getVisibility());

        activity.findViewById(R.id.order_detail_id_call_seller).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.order_detail_call_seller_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Putting off a shipped order's receipt needs the code sent to the buyer's phone: a wrong one
     * is refused, the one sent is taken.
     */
    @Test
    public void delayedReceiptNeedsTheSmsCode() throws Exception {
        final OrderDetailActivity activity = open("o1");
        activity.findViewById(R.id.order_detail_id_delay_pay).performClick();
        // The latest dialog is the one the delay button just opened.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.order_detail_id_delay_get_psw).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ScreenTestApp.smsCode("13800000001") != null;
            }
        });
        // The code field, with the request and confirm buttons, is looked up in the dialog, not in
        // the activity.
        EditText code = (EditText) dialog.findViewById(R.id.order_detail_id_delay_password);
        // the codes sent are 100000 and up
        code.setText("000000");
        dialog.findViewById(R.id.order_detail_id_delay_determine).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "wrong SMS code".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused code leaves the dialog up, so the same dialog is used for the second try.
        assertTrue(dialog.isShowing());

        // The code recorded for 13800000001, the phone user 1 signed in with.
        code.setText(ScreenTestApp.smsCode("13800000001"));
        dialog.findViewById(R.id.order_detail_id_delay_determine).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.order_detail_delay_success_tips).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The buyer's order page, once it shows the order.
     */
    private static OrderDetailActivity open(String orderId) throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mOrder != null;
            }
        });
        return activity;
    }
}
