/*
 * Signs in as sellers and drives the products management screen: its on-sale and warehouse lists,
 * its sort popup, its search screen and the preview screen. Each test checks list rows and tab
 * titles after every action. row finds a product by title by scanning the adapter and building a
 * fresh view for the match. waitRow, waitTitle and waitWaitTime poll through ScreenTestApp.waitFor
 * until the expected state appears, because list contents arrive asynchronously. The "index" extra
 * chooses the tab the pager opens on.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller's products page opens on the tab asked for, and each tab is titled with the
 * number of the shop's products in it, which follows a product taken off sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductManageActivityTest {

    @Test
    public void tabsCountTheShopsProducts() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        // With "index" 1 the pager opens on its second tab, which the next assertion checks before
        // any data is loaded.
        ProductManageActivity activity = Robolectric.buildActivity(ProductManageActivity.class,
                new android.content.Intent().putExtra("index", 1)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.base_frag_id_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Oak Workshop has three products on sale and none elsewhere
        waitTitle(pager, 0, "出售中(3)");
        // The other titles are read without waiting, so they are expected to update together with
        // the first tab's title.
        assertEquals("仓库中(0)", String.valueOf(pager.getAdapter().getPageTitle(1)));
        assertEquals("已禁售(0)", String.valueOf(pager.getAdapter().getPageTitle(2)));

        ListView onSale = list(activity, R.id.product_manager_onsell_id_list);
        waitRow(onSale, "Oak serving board", true);
        // row builds a fresh view bound to the current item, so this button acts on that product.
        row(onSale, "Oak serving board").findViewById(R.id.product_manager_list_id_remove_sale).performClick();
        // Taking one product off sale changes the counts from 3 and 0 to 2 and 1.
        waitTitle(pager, 0, "出售中(2)");
        assertEquals("仓库中(1)", String.valueOf(pager.getAdapter().getPageTitle(1)));
    }

    /**
     * Polls the tab's title until it equals the text. String.valueOf turns a null title into
     * "null", which keeps failing the comparison instead of throwing.
     */
    private static void waitTitle(final ViewPager pager, final int tab, final String title) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title.equals(String.valueOf(pager.getAdapter().getPageTitle(tab)));
            }
        });
    }

    /**
     * A product put on sale leaves the warehouse for the on-sale list, and taken off sale it goes
     * back; one deleted from the warehouse is gone from the list and the shop.
     */
    @Test
    public void onSaleOffSaleAndDelete() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity activity = Robolectric.buildActivity(ProductManageActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        ListView onSale = list(activity, R.id.product_manager_onsell_id_list);
        ListView warehouse = list(activity, R.id.product_warehouse_id_list);
        // The warehouse and on-sale lists are looked up in the same activity by their ids.
        waitRow(warehouse, "Porcelain bead necklace", true);
        // both tabs loaded first: the on-sale tab's first page, answered late, would drop the moved product
        waitRow(onSale, "Celadon tea cup", true);
        // This puts the necklace on sale from its warehouse row.
        row(warehouse, "Porcelain bead necklace").findViewById(R.id.product_manager_list_id_shangjia).performClick();
        waitRow(onSale, "Porcelain bead necklace", true);
        // The move is checked on both sides: it appears on sale and is gone from the warehouse.
        assertNull(row(warehouse, "Porcelain bead necklace"));

        row(onSale, "Porcelain bead necklace").findViewById(R.id.product_manager_list_id_remove_sale).performClick();
        waitRow(onSale, "Porcelain bead necklace", false);
        waitRow(warehouse, "Porcelain bead necklace", true);

        // Delete opens a two-button dialog, and the right-hand button is the one pressed here to
        // confirm.
        row(warehouse, "Cracked test bowl").findViewById(R.id.product_manager_list_id_delete).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        waitRow(warehouse, "Cracked test bowl", false);
        // A new activity loads both lists from the server again. Waiting for the necklace first
        // makes sure the warehouse has loaded before the bowl's absence is asserted.
        Activity again = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView fresh = list(again, R.id.product_warehouse_id_list);
        waitRow(fresh, "Porcelain bead necklace", true);
        assertNull(row(fresh, "Cracked test bowl"));
    }

    /**
     * A warehouse product set to go on sale tomorrow at midnight shows that time, also when the
     * list is loaded again, until the time is cancelled.
     */
    @Test
    public void scheduledSaleShowsItsTimeUntilCancelled() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity activity = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView warehouse = list(activity, R.id.product_warehouse_id_list);
        waitRow(warehouse, "Porcelain bead necklace", true);
        // With no time set, this button opens the picker that OrderSellerActivityTest.pick
        // answers.
        row(warehouse, "Porcelain bead necklace").findViewById(R.id.product_manager_list_id_cancel_wait_shangjia).performClick();
        OrderSellerActivityTest.pick(1, 0, 0);
        // The expected text is the yyyy-MM-dd date one day after the test's clock, followed by
        // ":00:00".
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        waitWaitTime(warehouse, tomorrow + ":00:00");

        // A fresh activity shows whether the server kept the time, not just the row already on
        // screen.
        Activity again = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView reloaded = list(again, R.id.product_warehouse_id_list);
        waitWaitTime(reloaded, tomorrow + ":00:00");
        TextView cancel = (TextView) row(reloaded, "Porcelain bead necklace").findViewById(R.id.product_manager_list_id_cancel_wait_shangjia);
        // Once a time is set, the button shows this fixed label. Clicking it clears the time and
        // leaves the row's time text empty.
        assertEquals("取消定时", cancel.getText().toString());
        cancel.performClick();
        waitWaitTime(reloaded, "");
    }

    /**
     * Pulled up for more after the empty waiting-for-check tab was refreshed, the warehouse's
     * sellable list keeps its products.
     */
    @Test
    public void pullUpKeepsTheSellableProducts() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity activity = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // The list is kept as the PullToRefreshListView because pull needs its header and footer
        // state.
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.product_warehouse_id_list);
        waitRow(pull.getRefreshableView(), "Porcelain bead necklace", true);
        // With the waiting-for-check filter, this seller's warehouse list becomes empty.
        activity.findViewById(R.id.product_warehouse_id_waitfor_check).performClick();
        waitRow(pull.getRefreshableView(), "Porcelain bead necklace", false);
        // Dragging from near the top to near the bottom is a pull-down, which refreshes the empty
        // filter.
        pull(pull, 10, pull.getHeight() - 10);
        activity.findViewById(R.id.product_warehouse_id_can_shangjia).performClick();
        // scrolled to the end of the list
        pull.getRefreshableView().setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        pull.getRefreshableView().scrollListBy(10000);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pull, pull.getHeight() - 10, 10);
        // The products must survive the load-more that follows the earlier empty refresh.
        assertNotNull(row(pull.getRefreshableView(), "Porcelain bead necklace"));
    }

    /**
     * A finger drawn from one height to another across the list, and the refresh it starts ended.
     */
    private static void pull(final PullToRefreshListView pull, float from, float to) throws Exception {
        // Every event uses the one down time as both downTime and eventTime. The two moves, to the
        // midpoint and then the end, give a drag the list can follow; for example, a drag from 10
        // to 790 passes 400.
        long down = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, to, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, to, 0));
        // The drag must have started a refresh, shown by the header for a pull-down or the footer
        // for a pull-up. Without this check, the wait below could pass at once and prove nothing.
        assertTrue(pull.isHeaderShown() || pull.isFooterShown());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isHeaderShown() && !pull.isFooterShown();
            }
        });
    }

    /**
     * Sorted by the number sold, the shop's products on sale rise from the unsold pendant to the
     * cup sold most; a row opens its preview, in stock and priced.
     */
    @Test
    public void sortsBySalesAndPreviewsARow() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // "index" 0 opens the pager on the on-sale tab.
        Activity activity = Robolectric.buildActivity(ProductManageActivity.class, new Intent().putExtra("index", 0)).setup().get();
        final ListView onSale = list(activity, R.id.product_manager_onsell_id_list);
        waitRow(onSale, "Celadon tea cup", true);
        activity.findViewById(R.id.product_manager_onsell_id_sort_txt).performClick();
        // The sort text opens a popup window, and pm_menu_two is the entry that gives the order
        // checked next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pm_menu_two).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first item after the headers turning into the unsold pendant signals that
                // the sorted reply has been applied.
                return "Glazed tile pendant".equals(((GoodsListItem) onSale.getAdapter().getItem(onSale.getHeaderViewsCount())).getTitle());
            }
        });
        // Headers + 3 is the fourth product, which must be the cup sold most.
        assertEquals("Celadon tea cup", ((GoodsListItem) onSale.getAdapter().getItem(onSale.getHeaderViewsCount() + 3)).getTitle());

        // The click goes to the row view's own listener, which starts the preview checked below.
        row(onSale, "Glazed tile pendant").performClick();
        final ProductPreViewActivity preview = Robolectric.buildActivity(ProductPreViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Glazed tile pendant".equals(preview.mTvProductName.getText().toString());
            }
        });
        // The expected price goes through StringUtil.formatPrice, so the test and the screen share
        // the same price format for 45.0.
        assertEquals(StringUtil.formatPrice(preview, 45.0), preview.mTvProductPrice.getText().toString());
    }

    /**
     * The search lists the products whose name holds the keyword; a keyword that finds none
     * clears the list.
     */
    @Test
    public void searchListsWhatItFindsAndClearsOnNone() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        Activity activity = Robolectric.buildActivity(ProductManageActivity.class).setup().get();
        activity.findViewById(R.id.image_search).performClick();
        ProductManageSearchActivity search = Robolectric.buildActivity(ProductManageSearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        search.mEtSearchText1.setText("celadon");
        // IME_ACTION_SEARCH starts the search as the keyboard's search key would.
        search.mEtSearchText1.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.mPtrlvProductList.getRefreshableView();
        // The lower-case keyword must still find "Celadon tea cup".
        waitRow(found, "Celadon tea cup", true);

        search.mEtSearchText1.setText("no such product");
        search.mEtSearchText1.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no hits must remove the earlier result, not leave it in the list.
        waitRow(found, "Celadon tea cup", false);
    }

    /**
     * Polls the necklace's row until its scheduled-time text equals the given text; an empty
     * string waits for the time to be cleared.
     */
    private static void waitWaitTime(final ListView list, final String time) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View row = row(list, "Porcelain bead necklace");
                return row != null && time.equals(((TextView) row.findViewById(R.id.product_manager_list_id_wait_sale_time)).getText().toString());
            }
        });
    }

    /**
     * The id must name a PullToRefreshListView, or the cast fails; the inner ListView is returned.
     */
    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * The row of the product titled so, or null.
     */
    static View row(ListView list, String title) {
        // The scan covers headers and footers too; the instanceof check skips those and any item
        // that is not a GoodsListItem.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GoodsListItem && title.equals(((GoodsListItem) item).getTitle())) {
                // Each call builds a new, unrecycled view for the item currently at position i.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /**
     * Waits until the titled row's presence matches shown: true waits for the row to appear, and
     * false waits for it to vanish.
     */
    static void waitRow(final ListView list, final String title, final boolean shown) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (row(list, title) != null) == shown;
            }
        });
    }
}
