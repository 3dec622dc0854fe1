package com.evlaria.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.base.ProductFilterInfo;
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
 * A hot word searches the products that hold it, and a new order keeps the keyword; a typed
 * word shows the names on sale that hold it; the filter's service and price narrow the results,
 * and the filter opened again reads them; a category picked in the filter narrows them to it, and a
 * new word and its filter go without it; a cleared history stays cleared.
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

    @Test
    public void categoryPickShowsOnlyItsProducts() throws Exception {
        final ProductSearchActivity search = searchOak();
        pickTableware(search);
        assertEquals(101, ((Product) search.mListAdapter.getItem(0)).getProductId());
        assertEquals(102, ((Product) search.mListAdapter.getItem(1)).getProductId());
    }

    @Test
    public void newWordAfterCategoryPickFiltersWithoutIt() throws Exception {
        final ProductSearchActivity search = searchOak();
        pickTableware(search);
        // a new word, "lamp": the table lamp, not in Tableware
        search.mEtKeywordShow.performClick();
        search.mEtKeyword.setText("lamp");
        search.mEtKeyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((Product) search.mListAdapter.getItem(0)).getProductId() == 202;
            }
        });
        final ProductFilterInfo oakFilter = search.mProductFilterInfo;
        search.mTvFilte.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mProductFilterInfo != oakFilter;
            }
        });
        assertEquals("", search.mTvCurrentCategoryName.getText().toString());
        // 确定 untouched reloads "lamp" in every category
        final Object lamp = search.mListAdapter.getItem(0);
        search.mSlideFrameLayout.findViewById(R.id.filter_conditions_id_confirm).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mListAdapter.getCount() == 0 || search.mListAdapter.getItem(0) != lamp;
            }
        });
        assertEquals(202, ((Product) search.mListAdapter.getItem(0)).getProductId());
    }

    @Test
    public void clearedHistoryStaysCleared() throws Exception {
        searchOak();
        ProductSearchActivity again = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        assertEquals("oak", ((Map<?, ?>) again.mLvSearchHelp.getItemAtPosition(1)).get("keyWord"));
        again.mHistoryClear.performClick();

        ProductSearchActivity third = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // the header alone: no word listed
        assertEquals(1, third.mLvSearchHelp.getCount());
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

    /**
     * The filter's 分类, its first category, Tableware: the board and the spoons, one row.
     */
    static void pickTableware(final ProductSearchActivity search) throws Exception {
        search.mTvFilte.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mProductFilterInfo != null;
            }
        });
        // 分类 lists the categories of the oak products over the conditions: Tableware, Shirts
        search.mTvCurrentCategoryName.performClick();
        final ListView categories = (ListView) search.findViewById(R.id.slide_frame2).findViewById(R.id.filter_conditions_id_list);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getChildCount() == 2;
            }
        });
        // a frame later the list has slid in, over the conditions
        final View decor = search.getWindow().getDecorView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                return categories.isShown();
            }
        });
        assertEquals("Tableware", ((TextView) categories.getChildAt(0).findViewById(R.id.category_detail_item_id_name)).getText().toString());
        categories.getChildAt(0).performClick();
        // the board and the spoons, one row; the shirt is gone
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.mListAdapter.getCount() == 1;
            }
        });
    }
}
