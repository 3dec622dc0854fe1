package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.data.bean.base.ShopItem;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenPicture;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.widget.NoScrollGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user with a phone and a password applies for a shop: who they are with their ID card and
 * workroom pictures, then the shop's own details; the shop opens, waiting for the check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ApplyInXqActivityTest {

    @Test
    public void applyOpensAShopToBeChecked() throws Exception {
        // Seeded account 5 signs in with the password request; ScreenUser asserts that the user id
        // is "5".
        ScreenUser.signIn("13800000005", "5");
        ApplyInXqActivity apply = Robolectric.buildActivity(ApplyInXqActivity.class).setup().get();
        apply.findViewById(R.id.apply_inxq_id_want).performClick();

        // Builds the designer form from the intent the apply screen started, so any extras it
        // carries reach the form as they would in the app.
        final DesignerInfoInputActivity designer = Robolectric.buildActivity(DesignerInfoInputActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        ((EditText) designer.findViewById(R.id.designer_info_id_id_name)).setText("Su Lin");
        ((EditText) designer.findViewById(R.id.designer_info_id_weixin)).setText("linenloft");
        ((EditText) designer.findViewById(R.id.designer_info_id_qq)).setText("10005");
        // Taps the front ID card target, picks album in ChoosePicDialog and answers with a
        // temporary PNG path. The wait below runs the main looper until the front picture's view
        // carries a tag, before the back picture is picked.
        ScreenPicture.pickFromAlbum(designer, R.id.designer_info_id_zhengmian_click);
        waitTag(designer, R.id.designer_info_id_zhengmian);
        ScreenPicture.pickFromAlbum(designer, R.id.designer_info_id_fanmian_click);
        waitTag(designer, R.id.designer_info_id_fanmian);
        // The designer picture is picked from its own view, and the wait is on
        // getImageKeyByDesigner holding exactly one key rather than on a view tag.
        ScreenPicture.pickFromAlbum(designer, R.id.designer_info_id_designer_pic);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return designer.getImageKeyByDesigner().size() == 1;
            }
        });
        // The top bar's right button submits the form; as the other tests show, it starts nothing
        // while the front ID picture is missing.
        designer.findViewById(R.id.base_top_id_right).performClick();

        ShopInfoInputActivity shop = Robolectric.buildActivity(ShopInfoInputActivity.class,
                shadowOf(designer).getNextStartedActivity()).setup().get();
        ScreenPicture.pickFromAlbum(shop, R.id.shop_info_id_logo);
        waitTag(shop, R.id.shop_info_id_logo);
        ((EditText) shop.findViewById(R.id.shop_info_id_name)).setText("Linen Loft");
        ((EditText) shop.findViewById(R.id.shop_info_id_brand_name)).setText("Loft");
        ((EditText) shop.findViewById(R.id.shop_info_id_brand_place)).setText("Suzhou");
        // The brand story editor is not built: the intent it was started with is answered directly
        // with a brandStory extra, as that screen would return it.
        shop.findViewById(R.id.shop_info_id_brand_desc_edited).performClick();
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("brandStory", "Linen woven by hand."));
        // The refund address is handed back the same way, as a BackAddrReq in the address extra.
        BackAddrReq address = new BackAddrReq();
        address.setConsignee("Su Lin");
        address.setPhone("13800000005");
        address.setStreet("5 Canal Road");
        address.setZoneId("a11");
        shop.findViewById(R.id.shop_info_id_refund_addr_edit).performClick();
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", address));
        shop.findViewById(R.id.base_top_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return designer.isFinishing();
            }
        });

        // The manage screen's intent comes from the shop form, and isSettle defaults to false
        // here, so a missing extra fails the check.
        Intent manage = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopManageActivity.class.getName(), manage.getComponent().getClassName());
        assertTrue(manage.getBooleanExtra("isSettle", false));
        final ShopManageActivity home = Robolectric.buildActivity(ShopManageActivity.class, manage).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Linen Loft".equals(((TextView) home.findViewById(R.id.shop_manage_id_shop_name)).getText().toString());
            }
        });
        // The status is read from the grid adapter's fourth ShopItem, which is the data behind the
        // cell rather than a drawn view.
        NoScrollGridView items = (NoScrollGridView) home.findViewById(R.id.shop_manage_id_shop_items);
        assertEquals("0", ((ShopItem) items.getAdapter().getItem(3)).getShopStatus());
    }

    /**
     * Applying needs a bound phone and a password; a shop owner goes to the shop; the form does
     * not go on without the ID card.
     */
    @Test
    public void applyNeedsPhonePasswordAndIdCard() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // This User object is changed in place between taps so that each guard of the apply button
        // is reached in turn.
        User user = EvlaRiaApplication.mUser;
        ApplyInXqActivity apply = Robolectric.buildActivity(ApplyInXqActivity.class).setup().get();
        // An empty bound phone makes the apply button ask through a two-button dialog; confirming
        // it starts BindPhone1Activity.
        user.setBindPhone("");
        apply.findViewById(R.id.apply_inxq_id_want).performClick();
        confirm();
        assertEquals(BindPhone1Activity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        user.setBindPhone("13800000001");
        // With a phone but no password, the same confirmation leads to PasswordGetBack1Activity
        // instead.
        user.setHavePwd(0);
        apply.findViewById(R.id.apply_inxq_id_want).performClick();
        confirm();
        assertEquals(PasswordGetBack1Activity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        // A user who has already settled goes straight to the shop without a dialog, so confirm is
        // not called here.
        user.setSettledXQ(true);
        apply.findViewById(R.id.apply_inxq_id_want).performClick();
        assertEquals(ShopManageActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        DesignerInfoInputActivity designer = Robolectric.buildActivity(DesignerInfoInputActivity.class).setup().get();
        ((EditText) designer.findViewById(R.id.designer_info_id_id_name)).setText("Lin");
        ((EditText) designer.findViewById(R.id.designer_info_id_weixin)).setText("lin");
        ((EditText) designer.findViewById(R.id.designer_info_id_qq)).setText("10001");
        designer.findViewById(R.id.base_top_id_right).performClick();
        // The toast is the form's message for the missing front ID picture, and no next screen
        // starts.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(designer).getNextStartedActivity());
    }

    /**
     * An ID card picture deleted from the form has to be picked again before the form goes on.
     */
    @Test
    public void deletedIdCardPictureIsAskedForAgain() throws Exception {
        ScreenUser.signIn("13800000005", "5");
        DesignerInfoInputActivity designer = Robolectric.buildActivity(DesignerInfoInputActivity.class).setup().get();
        ((EditText) designer.findViewById(R.id.designer_info_id_id_name)).setText("Su Lin");
        ((EditText) designer.findViewById(R.id.designer_info_id_weixin)).setText("linenloft");
        ((EditText) designer.findViewById(R.id.designer_info_id_qq)).setText("10005");
        ScreenPicture.pickFromAlbum(designer, R.id.designer_info_id_zhengmian_click);
        waitTag(designer, R.id.designer_info_id_zhengmian);
        // Deleting the picked front picture leaves the form as if none had been picked, so
        // submitting gives the same toast as in the test above.
        designer.findViewById(R.id.designer_info_id_zhengmian_delete).performClick();
        designer.findViewById(R.id.base_top_id_right).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(designer).getNextStartedActivity());
    }

    /**
     * Confirms the latest two-button dialog by its right button, found through the dialog window's
     * decor view.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
    }

    /**
     * Waits until the view has any tag at all; the tag's value is not checked.
     */
    private static void waitTag(final Activity activity, final int id) throws Exception {
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id).getTag() != null;
            }
        });
    }
}
