package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * J32: a paid order opens with the buttons its status allows, and reminding the seller to ship is
 * answered by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderDetailActivityTest {

    @Test
    public void paidOrderRemindsTheSeller() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", "o2")).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mOrder != null;
            }
        });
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
}
