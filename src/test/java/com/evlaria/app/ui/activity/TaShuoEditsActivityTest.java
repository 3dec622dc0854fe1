/*
 * Tests of the post editor, reached three ways: from a post's menu to edit that post, from the TA说
 * tab's quick new-post screen, and through IntentManager for a new post. Album results are passed
 * in by hand through the shadow's receiveResult, with a picture path from ScreenPicture under
 * "datas". The editor's content rows are read, and typed into, through its drag adapter. Each
 * publish is confirmed by waiting for the editor to finish and then reopening the post on the
 * detail screen, so the assertions see what the server stored. The draft test relies on the editor
 * keeping a saved draft from one instance to the next.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.ui.widget.albums.AlbumNewActivity;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenPicture;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new post from the TA说 tab's button; the author edits a post from its menu: a new title,
 * a picture from the album (uploaded at once) and a paragraph; the published post holds them
 * after its first picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoEditsActivityTest {

    @Test
    public void editsOwnPostWithAPicture() throws Exception {
        // User 2 is the author of post 11, so its menu offers editing.
        ScreenUser.signIn("13800000002", "2");
        TaShuoDetailActivity detail = TaShuoDetailActivityTest.open("11");
        detail.findViewById(R.id.more).performClick();
        // Item 0 of the author's menu starts the editor for a result.
        menuItem(ShadowDialog.getLatestDialog(), 0).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        final TaShuoEditsActivity activity = Robolectric.buildActivity(TaShuoEditsActivity.class, edit).setup().get();
        // The editor opens with the post's current title.
        assertEquals("How we oil a board", activity.mEtTitle.getText().toString());
        activity.mEtTitle.setText("How we oil a board, again");

        // The picture button starts the album picker.
        activity.findViewById(R.id.select_pic_img).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumNewActivity.class.getName(), album.getComponent().getClassName());
        // The album's answer is passed in by hand, with the picked paths under "datas".
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", ScreenPicture.picture(activity)));
        // The new picture sits second to last, and a paragraph row follows it.
        final int picture = activity.mDragAdapter.getCount() - 2;
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row's content holds the picture's address once its upload finishes; it stays
                // null until then.
                return activity.mDragAdapter.getItem(picture).getContent() != null;
            }
        });
        // Types into the last row, the paragraph after the new picture.
        int last = activity.mDragAdapter.getCount() - 1;
        ((EditText) activity.mDragAdapter.getView(last, null, activity.mDragListView).findViewById(R.id.ta_shuo_txt))
                .setText("A fourth coat for the end grain.");

        activity.findViewById(R.id.post_edit_id_publish).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // RESULT_OK tells the detail screen that the post changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        TaShuoDetailActivity again = TaShuoDetailActivityTest.open("11");
        assertEquals("How we oil a board, again", again.mDetail.getPostTitle());
        ArrayList<TaShuoListContent> contents = new ArrayList<TaShuoListContent>(again.mDetail.getContents());
        // Four entries: the cover first, the new picture (type 1) third and the new paragraph
        // last, so both additions come after the first picture.
        assertEquals(4, contents.size());
        assertTrue(contents.get(0).isFrontCover());
        assertEquals(1, contents.get(2).getType());
        assertEquals("A fourth coat for the end grain.", contents.get(3).getContent());
    }

    /**
     * The cover picture replaced from the album is the one the published post shows.
     */
    @Test
    public void replacedPictureIsPublished() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        TaShuoDetailActivity detail = TaShuoDetailActivityTest.open("11");
        detail.findViewById(R.id.more).performClick();
        menuItem(ShadowDialog.getLatestDialog(), 0).performClick();
        final TaShuoEditsActivity activity = Robolectric.buildActivity(TaShuoEditsActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        // The cover's address before replacing, kept for comparison with the published one.
        String cover = activity.mDragAdapter.getItem(0).getContent();
        // The row's edit icon opens a picture menu; replace and then album lead to the picker.
        activity.mDragAdapter.getView(0, null, activity.mDragListView).findViewById(R.id.ta_shuo_img_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.post_edit_id_replace).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.post_edit_id_album).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("datas", ScreenPicture.picture(activity)));
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        TaShuoListContent first = TaShuoDetailActivityTest.open("11").mDetail.getContents().get(0);
        assertTrue(first.isFrontCover());
        // The first entry is still the cover, but it now has a different address.
        assertFalse(cover.equals(first.getContent()));
    }

    /**
     * The TA说 tab's new-post button: words, an album picture and products on the quick screen;
     * 下一步 hands the words and the picture to the editor, which publishes them under a title.
     */
    @Test
    public void publishesANewPostFromTheTab() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        TaShuoListActivity tab = TaShuoListActivityTest.openList();
        // The tab's top-right button starts the quick new-post screen.
        tab.findViewById(R.id.base_top_id_right_ii).performClick();
        FastNewTaShuoActivity fast = Robolectric.buildActivity(FastNewTaShuoActivity.class, shadowOf(tab).getNextStartedActivity())
                .setup().get();
        ((EditText) fast.findViewById(R.id.fast_tashuo_id_content)).setText("Raw linen, washed twice.");
        GridView grid = (GridView) fast.findViewById(R.id.fast_tashuo_id_pics);
        // Grid item 0 is the add tile; tapping it opens the album, which pickFromAlbum answers.
        grid.performItemClick(null, 0, 0);
        ScreenPicture.pickFromAlbum(fast);
        // One picture plus the add tile gives two grid items.
        assertEquals(2, grid.getAdapter().getCount());
        // the 添加商品 row (the grid's add tile has the row's id too)
        TextView productCount = (TextView) fast.findViewById(R.id.fast_tashuo_id_add_pics);
        ((View) productCount.getParent()).performClick();
        Intent products = shadowOf(fast).getNextStartedActivity();
        TaShuoAddProductActivity add = Robolectric.buildActivity(TaShuoAddProductActivity.class, products).setup().get();
        // a tap on the first row's delete icon takes that product off
        ListView list = (ListView) add.findViewById(R.id.tashuo_addpro_id_list);
        // The delete icon takes its own touches, so a real down and up at its center are sent
        // through the list rather than as a row click.
        View delete = list.getChildAt(0).findViewById(R.id.tashuo_pro_id_delete);
        Rect at = new Rect();
        delete.getDrawingRect(at);
        // Maps the icon's bounds into the list's coordinates, which the touch events need.
        list.offsetDescendantRectToMyCoords(delete, at);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        // Runs whatever the tap posted to the main looper, including delayed work, within one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Worked example: one product taken off leaves nine, so the list held ten; the label below
        // reads 已添加9件商品 to match.
        assertEquals(9, list.getAdapter().getCount());
        add.findViewById(R.id.tashuo_addpro_id_finish).performClick();
        // The product screen's result is fed back by hand, like the album results.
        shadowOf(fast).receiveResult(products, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("已添加9件商品", productCount.getText().toString());

        // The top-right button (下一步) hands the words and picture to the editor and finishes the
        // quick screen.
        fast.findViewById(R.id.base_top_id_right).performClick();
        assertTrue(fast.isFinishing());
        final TaShuoEditsActivity activity = Robolectric.buildActivity(TaShuoEditsActivity.class,
                shadowOf(fast).getNextStartedActivity()).setup().get();
        activity.mEtTitle.setText("Linen notes");
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        String id = null;
        // Finds the new post's id by its title in the server's posts array; if the title appears
        // more than once, the last match wins.
        for (JsonElement post : ScreenTestApp.serverData().getAsJsonArray("posts")) {
            if ("Linen notes".equals(post.getAsJsonObject().get("postTitle").getAsString())) {
                id = post.getAsJsonObject().get("id").getAsString();
            }
        }
        List<TaShuoListContent> contents = new ArrayList<TaShuoListContent>(TaShuoDetailActivityTest.open(id).mDetail.getContents());
        // Worked example: the words and one picture give two entries, the words first and the
        // picture, marked as cover, second.
        assertEquals(2, contents.size());
        assertEquals("Raw linen, washed twice.", contents.get(0).getContent());
        assertTrue(contents.get(1).isFrontCover());
    }

    /**
     * A picture added with the cursor at the start of the only paragraph goes before it.
     */
    @Test
    public void pictureAtTheStartOfTheOnlyParagraphGoesBeforeIt() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        TaShuoEditsActivity activity = newPost();
        // A new post starts with a single paragraph row at position 0.
        EditText words = (EditText) activity.mDragAdapter.getView(0, null, activity.mDragListView).findViewById(R.id.ta_shuo_txt);
        words.setText("Cold wash only.");
        // The cursor at 0 and a click on the field make the start of the paragraph the insertion
        // point.
        words.setSelection(0);
        words.performClick();
        activity.findViewById(R.id.select_pic_img).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("datas", ScreenPicture.picture(activity)));
        // Type 1 marks a picture row, as in the edit test.
        assertEquals(1, activity.mDragAdapter.getItem(0).getType());
        assertEquals("Cold wash only.", activity.mDragAdapter.getItem(1).getContent());
    }

    /**
     * A new post needs a title and some words; leaving with "save"
     * keeps it as the draft the next new post starts from.
     */
    @Test
    public void newPostNeedsTitleAndWordsAndKeepsItsDraft() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final TaShuoEditsActivity activity = newPost();
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        // Publishing with no title only shows a toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        activity.mEtTitle.setText("Linen care");
        activity.findViewById(R.id.post_edit_id_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The editor stays open because nothing was published.
        assertFalse(activity.isFinishing());

        ((EditText) activity.mDragAdapter.getView(0, null, activity.mDragListView).findViewById(R.id.ta_shuo_txt))
                .setText("Cold wash only.");
        // Back with typed input opens a two-button dialog; its right button keeps the draft and
        // leaves.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        assertTrue(activity.isFinishing());

        // A fresh editor for a new post loads the draft that was kept.
        TaShuoEditsActivity again = newPost();
        assertEquals("Linen care", again.mEtTitle.getText().toString());
        assertEquals("Cold wash only.", again.mDragAdapter.getItem(0).getContent());
        again.onBackPressed();
        // The left button leaves without keeping the draft, so the next new post starts with an
        // empty title.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_left).performClick();
        assertEquals("", newPost().mEtTitle.getText().toString());
    }

    /**
     * The editor for a new post with nothing handed on (it starts from the draft).
     */
    static TaShuoEditsActivity newPost() {
        // A plain activity launches the editor through IntentManager, so the intent is the app's
        // own; the nulls hand on no post content.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTAshuoEditActivity(from, null, null, null, 1);
        return Robolectric.buildActivity(TaShuoEditsActivity.class, shadowOf(from).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    static android.view.View menuItem(Dialog dialog, int position) {
        // Builds the row from the dialog list's adapter and returns its root view, the view the
        // tests click.
        ListView list = (ListView) dialog.findViewById(R.id.menu_dialog_list);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.menu_dialog_item_root);
    }
}
