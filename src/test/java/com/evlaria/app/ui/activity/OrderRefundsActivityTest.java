/*
 * Checks the buyer's refunds list, which is reached from the orders screen's top-right button. The
 * test waits for the first data row, then checks that row's seller name and amount. It then
 * follows the row to its progress web page, whose content is fetched over the network, and follows
 * the row's order button to the order.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refunds button of my orders lists my refunds with their shop, status and amount; a
 * refund opens its progress page, and its order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderRefundsActivityTest {

    @Test
    public void refundsListWithTheirProgressAndOrder() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.findViewById(R.id.base_top_id_right).performClick();
        final OrderRefundsActivity refunds = Robolectric.buildActivity(OrderRefundsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The pull-to-refresh widget wraps a plain ListView, and that inner view holds the rows.
        final ListView list = ((PullToRefreshListView) refunds.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        // The list has header views, so a data row exists only once the child count exceeds the
        // header count.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > list.getHeaderViewsCount();
            }
        });
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Oak Workshop", ((TextView) row.findViewById(R.id.order_refund_id_seller)).getText().toString());
        // The expected amount goes through the same string resource and Html.fromHtml as the row,
        // so markup in the resource drops out and only the visible text is compared.
        assertEquals(Html.fromHtml(refunds.getString(R.string.order_detail_refund_total_fee, "19.33")).toString(),
                ((TextView) row.findViewById(R.id.order_refund_id_total_fee)).getText().toString());

        row.performClick();
        Intent progress = shadowOf(refunds).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), progress.getComponent().getClassName());
        // Reads the whole page that the url extra names; the "\A" delimiter makes next() return
        // the entire stream as one token.
        String page = new Scanner(new URL(progress.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("Waiting for the seller"));

        row.findViewById(R.id.order_refund_id_check_order).performClick();
        // The check-order button starts a screen whose orderId extra is the refund's order.
        assertEquals("o1", shadowOf(refunds).getNextStartedActivity().getStringExtra("orderId"));
    }
}
