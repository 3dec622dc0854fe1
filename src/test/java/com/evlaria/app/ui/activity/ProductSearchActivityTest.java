package com.evlaria.app.ui.activity;

import android.view.ViewGroup;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J19: a hot word searches the products that hold it, and a new order keeps the keyword; a typed
 * word shows the names on sale that hold it; the filter's service and price narrow the results,
 * and the filter opened again reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ProductSearchActivityTest {

    @Test
    public void hotWordSearchesAndOrderKeepsTheKeyword() throws Exception {
        final ProductSearchActivity search = searchOak();

        // most sold first, still within "oak"
        search.mTvOrderType.performClick();
        search.mOrderPopupWindow.getContentView().findViewById(R.id.order_type_id_most_hot_title).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Product) search.mListAdapter.getItem(0)).getProductId() == 102;
            }
        });
        // two rows of two: three products
        assertEquals(2, search.mListAdapter.getCount());
    }

    @Test
    public void typedWordShowsSuggestions() throws Exception {
        final ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // the lamp base in the warehouse is not offered
        search.mEtKeyword.setText("lamp");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mlvRecommondWord.getCount() > 0;
            }
        });
        assertTrue(search.mlvRecommondWord.isShown());
        assertEquals(2, search.mlvRecommondWord.getCount());
        assertEquals("Stoneware table lamp", ((Map<?, ?>) search.mlvRecommondWord.getItemAtPosition(0)).get("keyWord"));
        assertEquals("Lamps", ((Map<?, ?>) search.mlvRecommondWord.getItemAtPosition(1)).get("keyWord"));
    }

    @Test
    public void filterNarrowsTheResults() throws Exception {
        final ProductSearchActivity search = searchOak();
        search.mTvFilte.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mProductFilterInfo != null;
            }
        });
        // the drawer offers the services "new" and "hot": "new" up to 200 leaves the serving board
        ((ViewGroup) search.mSlideFrameLayout.findViewById(R.id.filter_conditions_id_service)).getChildAt(0).performClick();
        search.mEtMaxPrice.setText("200");
        search.mSlideFrameLayout.findViewById(R.id.filter_conditions_id_confirm).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mListAdapter.getCount() == 1 && ((Product) search.mListAdapter.getItem(0)).getProductId() == 101;
            }
        });

        search.mTvFilte.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "128.0".equals(search.mProductFilterInfo.getMaxPrice());
            }
        });
    }

    /**
     * The search page, searched for its first hot word, "oak": the three products of the Oak
     * workshop, two rows.
     */
    static ProductSearchActivity searchOak() throws Exception {
        final ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mRecommendView.getChildCount() == 4;
            }
        });
        ((ViewGroup) search.mRecommendView.getChildAt(0)).getChildAt(0).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mListAdapter.getCount() == 2;
            }
        });
        return search;
    }
}
