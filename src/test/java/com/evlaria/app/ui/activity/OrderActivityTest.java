/*
 * Tests of the order list screen, whose tabs are fragments chosen with setDefaultTab and read
 * through getCurrentFragment. The helpers read a tab's state off its pull-to-refresh list.
 * orders() unwraps the header adapter to collect the Order items, row() finds an order's index
 * among them, and list() reaches the inner ListView. stock() fetches a SKU's stock through a
 * ScreenCall. Orders are created unpaid with PayAgainDialogTest.unpaidOrder. Tabs load
 * asynchronously, so each test waits on orders() before touching rows.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenCall;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.dialog.PayAgainDialogTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, newest first, with the buttons their status allows; each tab shows the orders of
 * its status, and an order opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderActivityTest {

    @Test
    public void ordersShowByStatus() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // The newest order, so it must come first in the list.
        String unpaid = PayAgainDialogTest.unpaidOrder("k1021", 1);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final Fragment all = screen.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than two orders means the list has loaded with the new order among others
                // to compare against.
                return orders(all).size() > 2;
            }
        });
        assertEquals(unpaid, orders(all).get(0).getId());
        // Child positions count header views first, so with one header the first order is child 1.
        View row = list(all).getChildAt(list(all).getHeaderViewsCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_list_id_pay_again).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_list_id_cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_list_id_confirm_receive).getVisibility());

        // the shipped tab: the seeded shipped order only, which opens its detail
        screen.setDefaultTab(3);
        // Fetched again after switching; the earlier reference still points at the all tab.
        final Fragment shipped = screen.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A newly shown tab's fragment may not have its view yet; until it does, orders()
                // returns an empty list.
                return shipped.getView() != null && orders(shipped).size() > 0;
            }
        });
        for (Order order : orders(shipped)) {
            assertEquals("SHIPPED", order.getStatus());
        }
        // Fewer orders than the all tab shows that the tab filters, not just that all listed
        // orders are shipped.
        assertTrue(orders(shipped).size() < orders(all).size());
        list(shipped).getChildAt(list(shipped).getHeaderViewsCount()).performClick();
        // Clicking the first order row starts the detail screen with that order's id in the
        // "orderId" extra.
        assertEquals(orders(shipped).get(0).getId(), shadowOf(screen).getNextStartedActivity().getStringExtra("orderId"));
    }

    /**
     * Cancelling an unpaid order from the unpaid tab closes it, gives its stock back and takes it
     * off the tab.
     */
    @Test
    public void cancelledOrderLeavesTheUnpaidTabAndReturnsItsStock() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Stock is read before ordering: ordering 2 units lowers it by 2, say 10 to 8, and
        // cancelling must bring it back to 10.
        int stock = stock("201", "k2012");
        final String id = PayAgainDialogTest.unpaidOrder("k2012", 2);
        assertEquals(stock - 2, stock("201", "k2012"));
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Tab 1 is the unpaid tab.
        screen.setDefaultTab(1);
        final Fragment unpaid = screen.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(unpaid, id) >= 0;
            }
        });
        // Adding the header count to the order's index gives its child position.
        list(unpaid).getChildAt(list(unpaid).getHeaderViewsCount() + row(unpaid, id))
                .findViewById(R.id.order_list_id_cancel).performClick();
        // The left button of the double-button dialog confirms the cancel.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        // the tab reloads; with no unpaid order left it hides its list behind the empty view
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either condition ends the wait: the row gone from a tab that still has other
                // unpaid orders, or the list hidden once none are left.
                return row(unpaid, id) < 0 || unpaid.getView().findViewById(R.id.xlv_id_data_list).getVisibility() == View.GONE;
            }
        });
        // The tab is expected to end up empty, so the empty view must show.
        assertEquals(View.VISIBLE, unpaid.getView().findViewById(R.id.xlv_id_data_empty).getVisibility());
        // The status is read back from the server, not from the screen.
        assertEquals("CANCELLED", PayAgainDialogTest.status(id));
        assertEquals(stock, stock("201", "k2012"));
    }

    /**
     * The to-review tab shows no order still to be received, though an earlier visit to the
     * shipped tab cached one: its cached rows are those it asks for.
     */
    @Test
    public void toReviewTabShowsNoOrderCachedByTheShippedTab() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // This earlier screen visits the shipped tab only to fill the cache before the second
        // screen opens.
        OrderActivity earlier = Robolectric.buildActivity(OrderActivity.class).setup().get();
        earlier.setDefaultTab(3);
        final Fragment shipped = earlier.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return orders(shipped).size() > 0;
            }
        });
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        screen.setDefaultTab(4);
        // before its reply: what the tab shows from the cache
        Fragment toReview = screen.getCurrentFragment();
        // Checked straight after switching, with no wait, so what shows comes from the cache and
        // not from the reply.
        assertTrue(toReview.getView() != null);
        assertEquals(0, orders(toReview).size());
    }

    /**
     * Index among the orders, not among the list's children; -1 when the order is not listed.
     */
    static int row(Fragment tab, String orderId) {
        List<Order> orders = orders(tab);
        for (int k = 0; k < orders.size(); k++) {
            if (orderId.equals(orders.get(k).getId())) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The ScreenCall issues getNewProductSku and answer() returns its result as a SkuListWrapper;
     * -1 when no SKU has the id.
     */
    static int stock(final String productId, String skuId) throws Exception {
        SkuListWrapper skus = (SkuListWrapper) new ScreenCall() {
            protected void start(EvlaRiaFutureListener listener) {
                EvlaRiaApplication.mEvlaRiaFuture.getNewProductSku(productId, listener);
            }
        }.answer();
        for (ProductSku sku : skus.getSkus()) {
            if (skuId.equals(sku.getId())) {
                return sku.getAmount();
            }
        }
        return -1;
    }

    static ListView list(Fragment tab) {
        // The pull-to-refresh view wraps the ListView that holds the rows and headers.
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.xlv_id_data_list)).getRefreshableView();
    }

    /**
     * The orders a tab's list shows.
     */
    static List<Order> orders(Fragment tab) {
        List<Order> out = new ArrayList<Order>();
        // Before the fragment has a view there are no orders, so polls made that early return
        // empty instead of throwing.
        if (tab.getView() == null) {
            return out;
        }
        ListAdapter adapter = list(tab).getAdapter();
        // With header views the list's adapter wraps the order adapter; unwrapping makes each
        // position an Order.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet yields no orders.
        for (int k = 0; adapter != null && k < adapter.getCount(); k++) {
            out.add((Order) adapter.getItem(k));
        }
        return out;
    }
}
