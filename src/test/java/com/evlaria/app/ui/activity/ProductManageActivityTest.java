package com.evlaria.app.ui.activity;

import android.support.v4.view.ViewPager;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * J40: the seller's products page opens on the tab asked for, and each tab is titled with the
 * number of the shop's products in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductManageActivityTest {

    @Test
    public void tabsCountTheShopsProducts() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        ProductManageActivity activity = Robolectric.buildActivity(ProductManageActivity.class,
                new android.content.Intent().putExtra("index", 1)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.base_frag_id_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Oak Workshop has three products on sale and none elsewhere
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "出售中(3)".equals(String.valueOf(pager.getAdapter().getPageTitle(0)));
            }
        });
        assertEquals("仓库中(0)", String.valueOf(pager.getAdapter().getPageTitle(1)));
        assertEquals("已禁售(0)", String.valueOf(pager.getAdapter().getPageTitle(2)));
    }
}
