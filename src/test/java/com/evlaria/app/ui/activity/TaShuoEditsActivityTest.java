package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.ui.widget.albums.AlbumNewActivity;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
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
