/*
 * Checks a signed-in seller's shop dashboard. It waits for the shop info and the grid of shop
 * items, which load separately. It checks the name, the product count and the item markers. Grid
 * clicks open the order and product screens. The top-bar button opens the contact list, and its
 * first row starts a dial intent with the platform's number.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShopItem;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.widget.NoScrollGridView;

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
 * The shop's dashboard shows the shop, marks the orders waiting for the seller, opens the
 * shop's pages, and "contact" lists the ways to reach the platform; a phone row dials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ShopManageActivityTest {

    @Test
    public void dashboardShowsTheShopAndContacts() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        // isSettle is passed as false so the dashboard opens for an existing shop.
        final ShopManageActivity manage = Robolectric.buildActivity(ShopManageActivity.class,
                new Intent().putExtra("isSettle", false)).setup().get();
        final NoScrollGridView items = (NoScrollGridView) manage.findViewById(R.id.shop_manage_id_shop_items);
        // Oak Workshop: three products, a refund waiting on one of its orders (two loads, either first)
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            // Cell 2 is the one that opens seller orders, so its isNew flag is the marker for
            // orders waiting on the seller.
            public Boolean call() {
                return ((ShopItem) items.getAdapter().getItem(2)).isNew()
                        && ((TextView) manage.findViewById(R.id.shop_manage_id_shop_name)).getText().length() > 0;
            }
        });
        assertEquals("Oak Workshop", ((TextView) manage.findViewById(R.id.shop_manage_id_shop_name)).getText().toString());
        // Only the prefix is checked: "商品: 3 " counts the shop's three products, and the rest of
        // the text may vary.
        assertTrue(((TextView) manage.findViewById(R.id.shop_manage_id_shop_sales_num)).getText().toString().startsWith("商品: 3 "));
        assertEquals("1", ((ShopItem) items.getAdapter().getItem(3)).getShopStatus());

        // performItemClick takes a null view. Position 2 leads to seller orders and position 0 to
        // product management.
        items.performItemClick(null, 2, 2);
        assertEquals(OrderSellerActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        items.performItemClick(null, 0, 0);
        assertEquals(ProductManageActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

        manage.findViewById(R.id.base_top_id_right).performClick();
        final ContactXqActivity contact = Robolectric.buildActivity(ContactXqActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        final LinearLayout rows = (LinearLayout) contact.findViewById(R.id.contact_xq_id_container);
        // Contact rows are added after their load, so the test waits for all three.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 3;
            }
        });
        rows.getChildAt(0).findViewById(R.id.contact_xq_id_item).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }
}
