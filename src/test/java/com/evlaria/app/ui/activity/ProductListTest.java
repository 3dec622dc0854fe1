/*
 * Drives three catalogue screens against the test server: the shop floor's top-liked tab, the
 * second- and third-level category pages, and the image loader's cache after the floor shows its
 * banner. None of the tests signs in. Every check waits through ScreenTestApp.waitFor because each
 * list fills from a network reply.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop floor's "everyone likes" tab shows its rows; a second-level category lists
 * its child categories, and a child opens its products with their filters; a category's product
 * page lists the products on sale in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductListTest {

    @Test
    public void shopFloorShowsWhatEveryoneLikes() throws Exception {
        // The floor is built with no intent extras.
        final CategoryProductListActivity floor = Robolectric.buildActivity(CategoryProductListActivity.class).setup().get();
        floor.findViewById(R.id.home_product_list_header_id_top_liked).performClick();
        final ListView liked = floor.mLikedListView.getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getCount includes header views, so a count above the header count means at least
                // one feed row has arrived.
                return liked.getCount() > liked.getHeaderViewsCount();
            }
        });
        // scrolled past the categories' header, the feed's rows show
        liked.setSelection(liked.getHeaderViewsCount());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return liked.getLastVisiblePosition() >= liked.getHeaderViewsCount();
            }
        });
    }

    @Test
    public void categoryPagesListChildrenAndProducts() throws Exception {
        final ProductList2SecondActivity second = Robolectric.buildActivity(ProductList2SecondActivity.class,
                new Intent().putExtra("id", 2L).putExtra("catalog", "Home")).setup().get();
        final GridView grid = (GridView) second.findViewById(R.id.product_list_second_id_grid);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Category 2 must have exactly two child categories before an item is clicked.
                return grid.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second child, which the next assertions identify as category 22
        // opening CategoryDetailActivity.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as a long extra, so the default and the expected value are longs.
        assertEquals(22L, next.getLongExtra("id", 0));
        // its filter offers Lamps alone, beside "show all"
        final CategoryDetailActivity lamps = Robolectric.buildActivity(CategoryDetailActivity.class, next).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // This waits for any entries, then asserts the exact count. Index 0 is the "show
                // all" entry, so Lamps must sit at index 1.
                return lamps.mInCategoryDetailAdapter.getCount() > 0;
            }
        });
        assertEquals(2, lamps.mInCategoryDetailAdapter.getCount());
        assertEquals("Lamps", lamps.mInCategoryDetailAdapter.getCategory(1).getName());

        // Tableware holds 101, 102 and 201 on sale: two rows of two
        final ProductList2ThirdActivity third = Robolectric.buildActivity(ProductList2ThirdActivity.class,
                new Intent().putExtra("id", 21L).putExtra("catalog", "Tableware")).setup().get();
        final ListView list = ((PullToRefreshListView) third.findViewById(R.id.product_list_third_id_list)).getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mPageNum turns 1 once the first page has been loaded into the list.
                return third.mPageNum == 1;
            }
        });
        // Subtracting headers and footers leaves the adapter's own rows. This is a row count, not
        // a product count: 3 products at 2 per row give (3 + 1) / 2 = 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * The shop floor's first banner shows its first product's picture, asked at the width
     * the floor gives it.
     */
    @Test
    public void bannerShowsItsProductsPictures() throws Exception {
        // The activity is not kept; only the image loader's shared memory cache is read.
        Robolectric.buildActivity(CategoryProductListActivity.class).setup();
        final String[] key = new String[1];
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll scans every cached key, and the last key holding the picture's file
                // name wins.
                for (String cached : ImageLoader.getInstance().getMemoryCache().keys()) {
                    key[0] = cached.contains("/p201-1.png") ? cached : key[0];
                }
                return key[0] != null;
            }
        });
        // cached as the address, "_", the size shown
        String url = key[0].substring(0, key[0].lastIndexOf('_'));
        // The width segment must be digits and must not be 640. The address is the failure
        // message, so a mismatch shows what was asked.
        assertTrue(url, url.matches(".*/pic/w/\\d+/p201-1\\.png") && !url.contains("/w/640/"));
    }
}
