package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.ui.widget.albums.AlbumNewActivity;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J46: the author edits a post from its menu: a new title, a picture from the album (uploaded at
 * once) and a paragraph; the published post holds them after its first picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoEditsActivityTest {

    @Test
    public void editsOwnPostWithAPicture() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        TaShuoDetailActivity detail = TaShuoDetailActivityTest.open("11");
        detail.findViewById(R.id.more).performClick();
        menuItem(ShadowDialog.getLatestDialog(), 0).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        final TaShuoEditsActivity activity = Robolectric.buildActivity(TaShuoEditsActivity.class, edit).setup().get();
        assertEquals("How we oil a board", activity.mEtTitle.getText().toString());
        activity.mEtTitle.setText("How we oil a board, again");

        activity.findViewById(R.id.select_pic_img).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumNewActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", picture(activity)));
        final int picture = activity.mDragAdapter.getCount() - 2;
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mDragAdapter.getItem(picture).getContent() != null;
            }
        });
        int last = activity.mDragAdapter.getCount() - 1;
        ((EditText) activity.mDragAdapter.getView(last, null, activity.mDragListView).findViewById(R.id.ta_shuo_txt))
                .setText("A fourth coat for the end grain.");

        activity.findViewById(R.id.post_edit_id_publish).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        TaShuoDetailActivity again = TaShuoDetailActivityTest.open("11");
        assertEquals("How we oil a board, again", again.mDetail.getPostTitle());
        ArrayList<TaShuoListContent> contents = new ArrayList<TaShuoListContent>(again.mDetail.getContents());
        assertEquals(4, contents.size());
        assertTrue(contents.get(0).isFrontCover());
        assertEquals(1, contents.get(2).getType());
        assertEquals("A fourth coat for the end grain.", contents.get(3).getContent());
    }

    /**
     * A new post needs a title, and the server refuses one with nothing in it; leaving with "save"
     * keeps it as the draft the next new post starts from.
     */
    @Test
    public void newPostNeedsTitleAndWordsAndKeepsItsDraft() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final TaShuoEditsActivity activity = newPost();
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        activity.mEtTitle.setText("Linen care");
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "the post is empty".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());

        ((EditText) activity.mDragAdapter.getView(0, null, activity.mDragListView).findViewById(R.id.ta_shuo_txt))
                .setText("Cold wash only.");
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        assertTrue(activity.isFinishing());

        TaShuoEditsActivity again = newPost();
        assertEquals("Linen care", again.mEtTitle.getText().toString());
        assertEquals("Cold wash only.", again.mDragAdapter.getItem(0).getContent());
        again.onBackPressed();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        assertEquals("", newPost().mEtTitle.getText().toString());
    }

    /**
     * The editor for a new post (nothing opens it for one yet: the intent its builder makes).
     */
    static TaShuoEditsActivity newPost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTAshuoEditActivity(from, null, null, null, 1);
        return Robolectric.buildActivity(TaShuoEditsActivity.class, shadowOf(from).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    static android.view.View menuItem(Dialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.menu_dialog_list);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.menu_dialog_item_root);
    }

    /**
     * A picture on the device, as the album hands it back.
     */
    static ArrayList<String> picture(Activity activity) throws Exception {
        File file = File.createTempFile("pick", ".png", activity.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        return paths;
    }
}
