/*
 * Walks from a designer's page to that designer's shop and then to one of its products. Each
 * screen is built from the intent the previous one started, read off its shadow, so every hop goes
 * through the same navigation calls the app uses. Asynchronous loads are awaited with
 * ScreenTestApp.waitFor before their views are read or clicked. The shop's title, notice and first
 * grid cell are checked against fixed values from the test server.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A designer's page opens the shop, which shows its name, notice and the products on sale,
 * and a product opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SellerStoreActivityTest {

    @Test
    public void designerOpensShopAndItsProducts() throws Exception {
        // A bare Activity only acts as the launcher, so the intent IntentManager builds can be
        // captured and replayed into the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goDesignerDetailActivity(from, "s2");
        final DesignerDetailActivity designer = Robolectric.buildActivity(DesignerDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The designer's details arrive after setup, so the test waits for the name before
        // clicking the more-products row, which needs that data.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Clay Studio".equals(designer.mDesignerName.getText().toString());
            }
        });
        designer.findViewById(R.id.designer_product_more_layout).performClick();
        Intent intent = shadowOf(designer).getNextStartedActivity();
        assertEquals(SellerStoreActivity.class.getName(), intent.getComponent().getClassName());

        // the cup, the lamp, the pendant and the sold-out dress; the rest is off sale
        final SellerStoreActivity store = Robolectric.buildActivity(SellerStoreActivity.class, intent).setup().get();
        // The count is awaited rather than a view, because the list fills only after the shop's
        // load returns.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return store.products.size() == 4;
            }
        });
        assertEquals("Clay Studio", ((TextView) store.findViewById(R.id.base_top_id_middle)).getText().toString());
        assertEquals("Each piece differs a little.", store.mSellerStoreHeader.shopNotice.getText().toString());

        // getView is called directly with a null convertView, so the cell is inflated fresh and
        // the test does not depend on the grid having laid out its children.
        GridView grid = store.mPullToRefreshHeaderGridView.getRefreshableView();
        View cup = store.mAdapter.getView(0, null, grid);
        assertEquals("Celadon tea cup", ((TextView) cup.findViewById(R.id.seller_store_items_text)).getText().toString());
        cup.findViewById(R.id.seller_store_items_root).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductDetailActivityA.class.getName(), detail.getComponent().getClassName());
        // The cup sits at position 0, and its row passes its product id to the detail page as the
        // "productId" extra.
        assertEquals("201", detail.getStringExtra("productId"));
    }
}
