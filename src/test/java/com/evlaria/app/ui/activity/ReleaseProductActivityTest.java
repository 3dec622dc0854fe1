/*
 * Publishes, edits and describes products as a seller under Robolectric by chaining screens that
 * return results. Each child screen is built from the intent-for-result its parent started, then
 * driven, and then returnResult passes its result into the parent's onActivityResult under the
 * request code the parent used. nextStarted waits for a start for result and takes it off the
 * parent's shadow. returnResult first waits for the child to finish. After a save, the test reads
 * products back through the application's future service and polls a one-element array until the
 * listener fills it, to check what was stored.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.ProductDetailItem;
import com.evlaria.app.data.bean.base.SellerCategory;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.bean.base.Sku;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenPicture;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A seller publishes a product: a picture, a title, price and stock, a description and a
 * category picked level by level; it waits for the platform's check among the shop's products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ReleaseProductActivityTest {

    @Test
    public void publishedProductWaitsForTheCheck() throws Exception {
        // The product reads later in this test run as this signed-in account.
        ScreenUser.signIn("13800000003", "3");
        final ReleaseProductActivity release = Robolectric.buildActivity(ReleaseProductActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        GridView pictures = (GridView) release.findViewById(R.id.product_release_id_zhutu);
        // Tapping the first cell of the empty picture grid starts the picture choice, which
        // ScreenPicture.pickFromAlbum then answers for the release screen.
        pictures.performItemClick(null, 0, 0);
        ScreenPicture.pickFromAlbum(release);
        ((EditText) release.findViewById(R.id.product_release_id_title)).setText("Glazed bowl");
        ((TextView) release.findViewById(R.id.product_release_id_final_price)).setText("45");
        ((TextView) release.findViewById(R.id.product_release_id_inventory_no)).setText("6");

        // The description editor is opened for result. Its first child in the layout is the text
        // field.
        release.findViewById(R.id.product_release_id_desc_edited).performClick();
        // The request code kept here is the one returnResult later hands back to the release
        // screen.
        IntentForResult desIntent = nextStarted(release);
        ProductDesActivity des = Robolectric.buildActivity(ProductDesActivity.class, desIntent.intent).setup().get();
        ((EditText) ((LinearLayout) des.findViewById(R.id.product_des_layout)).getChildAt(0)).setText("A deep bowl.");
        // Confirm makes the description screen finish with its result. returnResult waits for that
        // before passing the result on.
        des.findViewById(R.id.pm_bottom_comfirm).performClick();
        returnResult(release, desIntent, des);

        // The category is picked level by level. The top screen starts a second screen of the same
        // class for the children of "Home".
        release.findViewById(R.id.product_release_id_category).performClick();
        IntentForResult topIntent = nextStarted(release);
        ProductSellerCategoryActivity top = Robolectric.buildActivity(ProductSellerCategoryActivity.class, topIntent.intent).setup().get();
        // tapCategory matches by name against the adapter's items, so it works whatever position
        // "Home" has.
        tapCategory(top, "Home");
        IntentForResult lampsIntent = nextStarted(top);
        ProductSellerCategoryActivity home = Robolectric.buildActivity(ProductSellerCategoryActivity.class, lampsIntent.intent).setup().get();
        tapCategory(home, "Lamps");
        // The lower level answers first. The top screen gets "Lamps" from it and finishes, and
        // only then is its own result handed to the release screen.
        returnResult(top, lampsIntent, home);
        returnResult(release, topIntent, top);
        // The field shows both levels of the path, joined by '>'.
        assertEquals("Home>Lamps", ((TextView) release.findViewById(R.id.product_release_id_category)).getText().toString());

        // This button does not publish at once. It opens a two-button dialog.
        release.findViewById(R.id.product_release_id_shangjia).performClick();
        // The dialog's right button confirms the publish.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        // The release screen finishes only after the save, so its finishing marks the publish as
        // done.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return release.isFinishing();
            }
        });

        final GoodsList[] waiting = new GoodsList[1];
        // The seller's products are read back through the same future service the screens use. The
        // listener stores the attached list for the poll below.
        EvlaRiaApplication.mEvlaRiaFuture.getSellerProducts(2, -1, -1, null, 0, 0,
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        waiting[0] = (GoodsList) result.getAttach();
                    }
                });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return waiting[0] != null;
            }
        });
        // The loop keeps the last item titled "Glazed bowl", or null if there is none, so
        // assertNotNull fails when the publish did not land.
        GoodsListItem bowl = null;
        for (GoodsListItem item : waiting[0].getContent()) {
            bowl = "Glazed bowl".equals(item.getTitle()) ? item : bowl;
        }
        assertNotNull(bowl);
        // 6 is the stock typed into the form.
        assertEquals(6, bowl.getAmount());
        // A non-null image shows that the picture picked from the album was stored with the
        // product.
        assertNotNull(bowl.getImage());
    }

    /**
     * Editing a product sends its id: that product changes, keeps its sku and waits for the check
     * again; a user with no shop is refused.
     */
    @Test
    public void editKeepsTheProductAndNonSellerIsRefused() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // The manage screen is opened with index 1, and its warehouse list is read through
        // ProductManageActivityTest's helpers.
        final Activity manage = Robolectric.buildActivity(ProductManageActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        ListView warehouse = ProductManageActivityTest.list(manage, R.id.product_warehouse_id_list);
        // The rows load after a request, so the test waits until this title is listed before
        // tapping its edit button.
        ProductManageActivityTest.waitRow(warehouse, "Clay lamp base", true);
        ProductManageActivityTest.row(warehouse, "Clay lamp base").findViewById(R.id.product_manager_list_id_edit).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent on the queue, so getNextStartedActivity can take it below
                // when building the edit screen.
                return shadowOf(manage).peekNextStartedActivity() != null;
            }
        });
        final ReleaseProductActivity edit = Robolectric.buildActivity(ReleaseProductActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.product_release_id_title);
        // The edit screen opens with the product's fields already filled, so its title is the
        // row's title.
        assertEquals("Clay lamp base", title.getText().toString());
        title.setText("Clay lamp base, glazed");
        ((TextView) edit.findViewById(R.id.product_release_id_final_price)).setText("160");
        // This save finishes the screen directly, without the confirming dialog that the publish
        // button opens.
        edit.findViewById(R.id.product_release_id_on_warehouse).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        final SellerGetProduct[] product = new SellerGetProduct[1];
        // The edited product is read back by its id, to see what the service stored.
        EvlaRiaApplication.mEvlaRiaFuture.getSellerGetProduct("206", new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                product[0] = (SellerGetProduct) result.getAttach();
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return product[0] != null;
            }
        });
        assertEquals("Clay lamp base, glazed", product[0].getTitle());
        assertEquals(2, product[0].getProductStatus());
        // The sku id is unchanged, so the edit updated the existing sku instead of making a new
        // one.
        assertEquals("k2061", product[0].getSku().get(0).getId());
        // The sku's price holds the 160 typed into the form. The delta of 0 requires an exact
        // match.
        assertEquals(160, Double.parseDouble(product[0].getSku().get(0).getPrice()), 0);

        // The second half runs as another account, which has no shop.
        ScreenUser.signIn("13800000001", "1");
        SellerGetProduct draft = product[0];
        // With its id cleared, the copied product is saved as a new product, not as an edit of the
        // first seller's.
        draft.setId(null);
        final ReleaseProductActivity stranger = Robolectric.buildActivity(ReleaseProductActivity.class,
                new Intent().putExtra("seller_get_product", draft).putExtra("type", 0)).setup().get();
        stranger.findViewById(R.id.product_release_id_on_warehouse).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The refusal comes as a toast after the request, so the test polls for its text.
                return "you have no shop yet".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused save leaves the form open, with what was typed in it.
        assertFalse(stranger.isFinishing());
    }

    /**
     * With a spec of two values, one sku a value is priced at once, and the form's price and
     * stock become their range and sum.
     */
    @Test
    public void specValuesMakeTheSkus() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        ReleaseProductActivity release = Robolectric.buildActivity(ReleaseProductActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The sku editor is opened for result. Its own result comes back only after the setting
        // screen it starts has answered.
        release.findViewById(R.id.product_release_id_sku_edited).performClick();
        IntentForResult specIntent = nextStarted(release);
        ProductSpecActivity spec = Robolectric.buildActivity(ProductSpecActivity.class, specIntent.intent).setup().get();
        // This adds a custom spec editor as the first child of the spec layout.
        spec.findViewById(R.id.product_spec_id_self_spec).performClick();
        View glaze = ((LinearLayout) spec.findViewById(R.id.product_spec_id_edit)).getChildAt(0);
        ((EditText) glaze.findViewById(R.id.spec_name)).setText("Glaze");
        // After one tap the values layout holds two fields, so it starts with one field.
        glaze.findViewById(R.id.spec_add_editview).performClick();
        LinearLayout values = (LinearLayout) glaze.findViewById(R.id.spec_view_main_layout);
        ((EditText) values.getChildAt(0).findViewById(R.id.edit_item_text)).setText("Blue");
        ((EditText) values.getChildAt(1).findViewById(R.id.edit_item_text)).setText("Grey");
        // The top bar's right button moves on to the setting screen, which prices each sku.
        spec.findViewById(R.id.base_top_id_right).performClick();

        IntentForResult settingIntent = nextStarted(spec);
        SpecSettingActivity setting = Robolectric.buildActivity(SpecSettingActivity.class, settingIntent.intent).setup().get();
        // The top bar's right button here opens the batch dialog. Its price 30 and amount 5 go to
        // every sku.
        setting.findViewById(R.id.base_top_id_right).performClick();
        View batch = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) batch.findViewById(R.id.spec_batch_id_price)).setText("30");
        ((EditText) batch.findViewById(R.id.spec_batch_id_amount)).setText("5");
        batch.findViewById(R.id.dialog_double_bottom_id_right).performClick();
        setting.findViewById(R.id.product_spec_id_confirm).performClick();
        // As with the categories, the inner screen answers first. Then the spec screen answers the
        // release screen.
        returnResult(spec, settingIntent, setting);
        returnResult(release, specIntent, spec);

        // The price field shows the lowest and highest sku prices. Both are 30, so it reads
        // "30.0~30.0".
        assertEquals("30.0~30.0", ((TextView) release.findViewById(R.id.product_release_id_final_price)).getText().toString());
        // The stock is the sum over the skus: 5 + 5 = 10.
        assertEquals("10", ((TextView) release.findViewById(R.id.product_release_id_inventory_no)).getText().toString());
        // Once skus exist, the price comes from them and can't be typed.
        assertFalse(release.findViewById(R.id.product_release_id_final_price).isEnabled());
        ArrayList<Sku> skus = release.getEditProduct().getSku();
        assertEquals(2, skus.size());
        // The skus follow the order of the values, Blue then Grey, and spec1 carries each sku's
        // value.
        assertEquals("Grey", skus.get(1).getSpec1());
        assertEquals("Glaze", release.getEditProduct().getSkuMapping().get(0).getSpecName());
    }

    /**
     * A picture tapped opens the viewer, where it can be removed while another one is left.
     */
    @Test
    public void viewerRemovesAPictureButKeepsOne() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // The draft starts the release screen with two pictures and one sku, so the grid's first
        // cell is a picture and tapping it opens the viewer.
        SellerGetProduct draft = new SellerGetProduct();
        draft.setImgs(new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")));
        draft.setSku(new ArrayList<Sku>(Arrays.asList(new Sku())));
        ReleaseProductActivity release = Robolectric.buildActivity(ReleaseProductActivity.class,
                new Intent().putExtra("seller_get_product", draft).putExtra("type", 0)).setup().get();
        ((GridView) release.findViewById(R.id.product_release_id_zhutu)).performItemClick(null, 0, 0);
        IntentForResult watchIntent = nextStarted(release);
        ReleasePictureWatchActivity watch = Robolectric.buildActivity(ReleasePictureWatchActivity.class,
                watchIntent.intent).setup().get();
        // The first remove takes the shown picture. The second is refused, because only one
        // picture is left.
        watch.findViewById(R.id.picture_watch_remove).performClick();
        watch.findViewById(R.id.picture_watch_remove).performClick();
        assertEquals("最少保留一张图片", ShadowToast.getTextOfLatestToast());
        // Back finishes the viewer with its result, which is the list of pictures that remain.
        watch.findViewById(R.id.picture_watch_back).performClick();
        returnResult(release, watchIntent, watch);
        // Only the second picture is left in the release screen's grid.
        assertEquals(Arrays.asList("http://127.0.0.1/b.png"), release.mDragAdapter.getImagePaths());
    }

    /**
     * One picture put twice in the description is uploaded for each place it holds, and both get
     * a key.
     */
    @Test
    public void descriptionTakesOnePictureTwice() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        final ProductDesActivity des = Robolectric.buildActivity(ProductDesActivity.class).setup().get();
        ArrayList<String> bowl = ScreenPicture.picture(des);
        // Each round adds the same picture through the album choice, so the description ends up
        // holding it in two places.
        for (int i = 0; i < 2; i++) {
            des.findViewById(R.id.pm_bottom_add_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_pic_id_album).performClick();
            // The album start is read as a start for result, and its intent is needed for
            // receiveResult.
            Intent album = shadowOf(des).getNextStartedActivityForResult().intent;
            // The plain started-activity queue is drained as well, as in nextStarted below, so
            // each round reads only its own start.
            shadowOf(des).getNextStartedActivity();
            // receiveResult delivers the picture list under "datas", as if the album had returned
            // it.
            shadowOf(des).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", bowl));
        }
        // Confirm uploads the pictures and finishes the screen once that is done.
        des.findViewById(R.id.pm_bottom_comfirm).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return des.isFinishing();
            }
        });
        // The result holds one item for each place in the description, so the same picture counts
        // twice.
        ArrayList<ProductDetailItem> items = (ArrayList<ProductDetailItem>) shadowOf(des).getResultIntent().getSerializableExtra("productDetail");
        assertEquals(2, items.size());
        assertNotNull(items.get(0).getImageKey());
        assertNotNull(items.get(1).getImageKey());
    }

    /**
     * Waits with peek, so nothing is consumed until a start for result exists. It then drops the
     * same start from the plain queue and returns the start for result, whose request code
     * returnResult needs.
     */
    static IntentForResult nextStarted(final Activity activity) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Hands a finished screen's result back to the one that started it (by its request code, as
     * the screens of one class share an intent).
     */
    static void returnResult(Activity parent, IntentForResult started, final Activity child) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return child.isFinishing();
            }
        });
        // onActivityResult is protected, so it is called by reflection. The parent's own override
        // runs, with the request code it started the child with and the child's result code and
        // intent.
        ReflectionHelpers.callInstanceMethod(Activity.class, parent, "onActivityResult",
                ClassParameter.from(int.class, started.requestCode),
                ClassParameter.from(int.class, shadowOf(child).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(child).getResultIntent()));
    }

    /**
     * Walks the adapter rather than the laid-out rows, skipping items that are not SellerCategory,
     * and clicks a row view built by getView for each item with the name. The click reaches the
     * row's own listener, even for a row not yet shown.
     */
    private static void tapCategory(Activity activity, String name) {
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, which holds
        // the adapter.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.product_category_id_list)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SellerCategory && name.equals(((SellerCategory) item).getName())) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
    }
}
