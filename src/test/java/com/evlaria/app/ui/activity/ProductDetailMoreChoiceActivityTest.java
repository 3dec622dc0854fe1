/*
 * Fetches product 101's SKU list from the server through the app's future, then starts the picker
 * with that list and sets the second SKU and the second amount on its wheels. The picker's result
 * intent is then handed to a freshly built product page as if it had returned there. The test
 * finishes when the page's cart count reads 2, so it depends on the new account's cart starting
 * empty.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.widget.wheel.WheelView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SKU and amount chosen in the picker go into the cart on the server, and the product
 * page shows the new cart count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductDetailMoreChoiceActivityTest {

    @Test
    public void chosenSkuGoesIntoTheCart() throws Exception {
        // a new account, whose cart holds nothing yet
        ScreenUser.signInNew("wx-sku-picker");
        // A one-slot array lets the anonymous listener pass its reply back out. waitFor polls the
        // slot until the reply has landed.
        final SkuListWrapper[] skus = new SkuListWrapper[1];
        EvlaRiaApplication.mEvlaRiaFuture.getNewProductSku("101", new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                skus[0] = (SkuListWrapper) result.getAttach();
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return skus[0] != null;
            }
        });

        // The SKU list is passed as a Serializable extra under "data". "btnTitle" gives the text
        // of the picker's confirm button.
        ProductDetailMoreChoiceActivity picker = Robolectric.buildActivity(ProductDetailMoreChoiceActivity.class,
                new Intent().putExtra("data", (Serializable) skus[0].getSkus()).putExtra("btnTitle", "OK")).setup().get();
        ((WheelView) picker.findViewById(R.id.product_more_choice_id_sku)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.product_more_choice_id_num)).setCurrentItem(1);
        // Index 1 on the amount wheel gives an amount of 2, as the next assertion checks.
        picker.findViewById(R.id.product_more_choice_id_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(2, chosen.getIntExtra("amount", 0));

        // Unlike ProductDetailActivityATest.open, this does not wait for the page's detail. The
        // picker's result is fed straight into onActivityResult.
        final ProductDetailActivityA detail = Robolectric.buildActivity(ProductDetailActivityA.class,
                new Intent().putExtra("productId", "101").putExtra("type", "evlaria")).setup().get();
        // 513: the picker was opened from the add-to-cart button
        detail.onActivityResult(513, Activity.RESULT_OK, chosen);
        // The count is polled, not asserted, because it comes back asynchronously. For an empty
        // cart, 2 is exactly the amount chosen above.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(detail.mTvCartNums.getText().toString());
            }
        });
    }
}
