/*
 * Exercises the seller's orders screen against the test server through its tabs, each found by the
 * class of the fragment it shows. The tests cover shipping, price changes, closing, delayed
 * receipt, the commission line, search and the refunds count. list finds a tab's ListView. order
 * finds an order among the adapter's items by id, row builds that order's view from the adapter,
 * and waitRow polls until the order appears or goes. The pick helpers wait for the courier picker
 * popup, turn its wheels and confirm. Several tests change server data that later steps read back,
 * such as shipping o4 and o6, repricing o3 and closing o5.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrder;
import com.evlaria.app.data.bean.base.SellerRefundItem;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.fragment.OrderSellerFragment;
import com.evlaria.app.ui.fragment.OrderSellerListFragment;
import com.evlaria.app.ui.fragment.SellerOrderFragment;
import com.evlaria.app.ui.fragment.SellerOrderListFragment;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid order waits in the seller's "to ship" tab; shipping it with a company and a tracking
 * number takes it out of that tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class OrderSellerActivityTest {

    @Test
    public void shippedOrderLeavesTheToShipTab() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.base_frag_id_viewpager)).setCurrentItem(2);
        ListView toShip = list(orders, SellerOrderFragment.class);
        waitRow(toShip, "o4", true);
        // On a paid order the right-hand button starts ConfirmDeliveryActivity, whose intent is
        // then taken from the orders screen.
        row(toShip, "o4").findViewById(R.id.right).performClick();

        final ConfirmDeliveryActivity delivery = Robolectric.buildActivity(ConfirmDeliveryActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        delivery.findViewById(R.id.kuaidi_company_select_img).performClick();
        // Choosing a courier in the picker is what fills the company name field checked on the
        // next line.
        pickFirst();
        assertEquals("SF Express", ((EditText) delivery.findViewById(R.id.kuaidi_company_name_text)).getText().toString());
        ((EditText) delivery.findViewById(R.id.kuaidi_number_edit)).setText("SF2000000004");
        delivery.findViewById(R.id.text_id_confirm_delivery).performClick();
        // The delivery screen finishes only once the server has accepted the shipment, so the
        // toast and list checks come after this wait.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return delivery.isFinishing();
            }
        });
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        // The order leaves the to-ship tab only after that tab has reloaded, so this waits for the
        // row to go rather than checking it once.
        waitRow(toShip, "o4", false);
    }

    /**
     * The search over the orders lists the order its number finds; a search that finds none
     * clears the list.
     */
    @Test
    public void searchListsWhatItFindsAndClearsOnNone() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ListView all = list(orders, SellerOrderListFragment.class);
        // The view at adapter position 0 of the all-orders tab is built and clicked directly, and
        // the click starts the search screen.
        all.getAdapter().getView(0, null, all).performClick();
        final SearchSellerOrderActivity search = Robolectric.buildActivity(SearchSellerOrderActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        search.mEtSearchText1.setText("20240508004");
        // The search runs on the keyboard's search action, not on each change of text.
        search.mEtSearchText1.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = search.mPtrlvOrderList.getRefreshableView();
        waitRow(found, "o4", true);

        search.mEtSearchText1.setText("no such order");
        search.mEtSearchText1.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no-result search is asynchronous, so this waits for its toast; only after it has
        // come is the empty adapter checked.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "搜索不到相关订单！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The earlier results must be removed, not kept alongside a failed search.
        assertEquals(0, search.mSellerOrderAdapter.getCount());
    }

    /**
     * A keyword shortened and then given up with cancel leaves the summary tappable: the box comes
     * back with its cursor at the end of what it holds.
     */
    @Test
    public void summaryTapAfterShortenedKeyword() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // Built without an intent, the search screen is opened directly rather than through the
        // orders screen.
        SearchSellerOrderActivity search = Robolectric.buildActivity(SearchSellerOrderActivity.class).setup().get();
        search.mEtSearchText1.setText("20240508004");
        search.mEtSearchText1.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping the second field after a search brings back the editable first box.
        search.mEtSearchText2.performClick();
        search.mEtSearchText1.setText("2024");
        search.findViewById(R.id.pm_search_cancel).performClick();
        search.mEtSearchText2.performClick();
        // After the text is shortened to "2024", cancel is pressed and the summary is tapped
        // again; the cursor then sits at 4, the length of the shortened text.
        assertEquals(4, search.mEtSearchText1.getSelectionStart());
    }

    /**
     * A paid order's page shows the platform's commission as an amount: 5% of the goods' 176.
     */
    @Test
    public void orderPageShowsTheCommission() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.base_frag_id_viewpager)).setCurrentItem(2);
        ListView toShip = list(orders, SellerOrderFragment.class);
        waitRow(toShip, "o4", true);
        // Tapping the row itself, not its buttons, opens the seller's order detail.
        row(toShip, "o4").performClick();
        final OrderSellerDetailActivity detail = Robolectric.buildActivity(OrderSellerDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The commission line is filled once the detail has loaded, so the test waits for the
        // exact text instead of reading it straight away.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "平台佣金：¥8.80".equals(((TextView) detail.findViewById(R.id.order_seller_detail_id_commission)).getText().toString());
            }
        });
    }

    /**
     * An unpaid order offers a price change and closing, a paid one shipping; shipping needs a
     * tracking number and takes a company typed in under the last entry (not before it); a
     * shipped order's receipt can be put off.
     */
    @Test
    public void orderActionsFollowTheStatus() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        final OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.base_frag_id_viewpager);
        // Page 1 is the tab that shows OrderSellerFragment, the unpaid orders.
        pager.setCurrentItem(1);
        final ListView unpaid = list(orders, OrderSellerFragment.class);
        waitRow(unpaid, "o3", true);
        View o3 = row(unpaid, "o3");
        assertEquals("修改价格", ((TextView) o3.findViewById(R.id.left)).getText().toString());
        o3.findViewById(R.id.left).performClick();
        final ModifyPriceActivity price = Robolectric.buildActivity(ModifyPriceActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        ((EditText) price.findViewById(R.id.product_price)).setText("80");
        ((EditText) price.findViewById(R.id.kuaidi_price)).setText("0");
        // Product price 80 plus shipping 0 gives the total, shown as a decimal: "￥80.0".
        assertEquals("￥80.0", ((TextView) price.findViewById(R.id.total_price)).getText().toString());
        price.findViewById(R.id.text_id_confirm_delivery).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: the price screen finishes when the change is
                // accepted, and the unpaid list must also have reloaded with the new total of 80.
                return price.isFinishing() && order(unpaid, "o3").getTotalFee() == 80;
            }
        });

        row(unpaid, "o5").findViewById(R.id.right).performClick();
        // Closing asks for confirmation in a dialog, and its right-hand button confirms.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        waitRow(unpaid, "o5", false);
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(2);
        ListView toShip = list(orders, SellerOrderFragment.class);
        waitRow(toShip, "o6", true);
        assertEquals("发货", ((TextView) row(toShip, "o6").findViewById(R.id.right)).getText().toString());
        row(toShip, "o6").findViewById(R.id.right).performClick();
        final ConfirmDeliveryActivity delivery = Robolectric.buildActivity(ConfirmDeliveryActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        EditText company = (EditText) delivery.findViewById(R.id.kuaidi_company_name_text);
        // The company field stays disabled until the picker chooses the entry that allows typing.
        assertFalse(company.isEnabled());
        delivery.findViewById(R.id.kuaidi_company_select_img).performClick();
        pick(3);
        assertTrue(company.isEnabled());
        company.setText("Kiln Courier");
        delivery.findViewById(R.id.text_id_confirm_delivery).performClick();
        // With no tracking number the submit is refused at once with a toast, and the screen stays
        // open for the next try.
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) delivery.findViewById(R.id.kuaidi_number_edit)).setText("KC0006");
        delivery.findViewById(R.id.text_id_confirm_delivery).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return delivery.isFinishing();
            }
        });

        // Page 3 is the tab that shows OrderSellerListFragment, where the shipped order should now
        // be listed with the typed company.
        pager.setCurrentItem(3);
        ListView shipped = list(orders, OrderSellerListFragment.class);
        waitRow(shipped, "o6", true);
        assertEquals("Kiln Courier", order(shipped, "o6").getLogisticsCompany());
        // On a shipped order the right-hand button asks for the receipt to be put off, and the
        // toast appears once the server has answered.
        row(shipped, "o6").findViewById(R.id.right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "延迟成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * A new price typed from its decimal point on, ".5", is added up as it is typed.
     */
    @Test
    public void priceTypedFromItsPointIsAddedUp() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // The extras give the screen its starting values directly, so no order list is needed.
        ModifyPriceActivity price = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent()
                .putExtra("orderId", "o3").putExtra("price", "88").putExtra("kuaidi_fee", "0").putExtra("totalFee", "88")).setup().get();
        ((EditText) price.findViewById(R.id.kuaidi_price)).setText("10");
        ((EditText) price.findViewById(R.id.product_price)).setText(".");
        ((EditText) price.findViewById(R.id.product_price)).append("5");
        // Shipping 10 plus product ".5", read as 0.5, gives 10.5.
        assertEquals("￥10.5", ((TextView) price.findViewById(R.id.total_price)).getText().toString());
    }

    /**
     * The refunds waiting for the seller are counted on the orders page and listed behind it.
     */
    @Test
    public void refundsWaitingAreCountedAndListed() throws Exception {
        // This test runs as a different seller account, the one that has a refund waiting.
        ScreenUser.signIn("13800000002", "2");
        final OrderSellerActivity orders = Robolectric.buildActivity(OrderSellerActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The top-right button carries the count of waiting refunds in its label, so
                // waiting for that exact text means the count has loaded.
                return "退款(1)".equals(((TextView) orders.findViewById(R.id.base_top_id_right)).getText().toString());
            }
        });
        orders.findViewById(R.id.base_top_id_right).performClick();
        RefundActivity refunds = Robolectric.buildActivity(RefundActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) refunds.findViewById(R.id.xlv_id_data_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Adapter items are checked by type, because the refund list's adapter may hold
                // items that are not SellerRefundItem.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof SellerRefundItem && "20240506001".equals(((SellerRefundItem) item).getOrderNo())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Confirms the company picker on the company it shows first.
     */
    static void pickFirst() throws Exception {
        pick(0);
    }

    /**
     * Turns the picker to the entry at that index, then confirms it.
     */
    static void pick(int index) throws Exception {
        pick(index, 0, 0);
    }

    /**
     * The same for a picker of up to three wheels.
     */
    static void pick(int first, int second, int third) throws Exception {
        // The picker opens as a popup window, so this waits until the latest popup is a
        // CharacterPickerWindow and is showing.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup instanceof CharacterPickerWindow && popup.isShowing();
            }
        });
        CharacterPickerWindow popup = (CharacterPickerWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One index is set per wheel; a single-wheel picker gets the first index and zeros for the
        // rest.
        popup.getPickerView().setCurrentItems(first, second, third);
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
    }

    /**
     * Returns the first SellerOrder whose id matches, or null if none does; items of other types
     * are skipped.
     */
    static SellerOrder order(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SellerOrder && orderId.equals(((SellerOrder) item).getId())) {
                return (SellerOrder) item;
            }
        }
        return null;
    }

    /**
     * The order list of the tab showing the fragment of that class.
     */
    static ListView list(FragmentActivity activity, Class<? extends Fragment> tab) throws Exception {
        // The fragment class must match exactly, so a subclass of the tab's class would not match;
        // if no fragment matches, the AssertionError names the class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.xlv_id_data_list)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * A fresh row view is built from the adapter for the item that is the same object order
     * returns; it is not a child laid out in the list, but its buttons use the adapter's
     * listeners. Null if the order is absent.
     */
    static View row(ListView list, String orderId) {
        SellerOrder order = order(list, orderId);
        for (int i = 0; order != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == order) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static void waitRow(final ListView list, final String orderId, final boolean shown) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With shown true this waits for the row to appear, and with false for it to
                // disappear.
                return (row(list, orderId) != null) == shown;
            }
        });
    }
}
