package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product page shows the product, its likers, its text and pictures, its shop's services
 * and its recommendations, and the cart button opens the SKU picker; a product sold elsewhere
 * opens its address, one sold out is refused, and a signed-out buyer is sent to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductDetailActivityATest {

    @Test
    public void pageShowsTheProductAndOpensTheSkuPicker() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final ProductDetailActivityA detail = open("201");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // two likers, a text and a picture, five other products
                return detail.mLlLikers.getChildCount() == 2 && detail.mLlImgInfoContainer.getChildCount() == 2
                        && detail.mProductRecommendAdapter.getCount() == 5;
            }
        });
        assertEquals("Celadon tea cup", detail.mTvProductName.getText().toString());
        assertEquals("2", detail.mTvLikeNum.getText().toString());
        assertEquals(View.VISIBLE, detail.mLlProductServices.getVisibility());
        assertEquals("Returns within 7 days", ((TextView) detail.mLlProductServices.getChildAt(0)
                .findViewById(R.id.product_detail_service_id_title)).getText().toString());

        detail.findViewById(R.id.product_detail_id_add_shopcart).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailMoreChoiceActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void buyFollowsWhereAndWhetherTheProductIsSold() throws Exception {
        EvlaRiaApplication.mUser = null;
        ProductDetailActivityA detail = open("201");
        detail.findViewById(R.id.product_detail_id_buy).performClick();
        assertEquals(FastLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ScreenUser.signIn("13800000001", "1");
        detail = open("204");
        detail.findViewById(R.id.product_detail_id_buy).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://market.example/clay/204", browser.getDataString());

        // the dress is sold out: it can't go into a cart
        detail = open("205");
        detail.findViewById(R.id.product_detail_id_add_shopcart).performClick();
        assertEquals(detail.getString(R.string.product_detail_kkkd_out_of_stock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The page of the product, opened as the product cards open it, once its detail is in.
     */
    static ProductDetailActivityA open(String productId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goProductDetailActivityA(from, productId, "evlaria");
        final ProductDetailActivityA detail = Robolectric.buildActivity(ProductDetailActivityA.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.mProductDetail != null;
            }
        });
        return detail;
    }
}
