/*
 * Tests of the post detail screen. Each one opens a post the way a list row does, through
 * IntentManager, and waits until its detail and full comment list have loaded. It then drives
 * comment, like, follow, topic-link, delete and report actions and checks the screen. Reopening
 * the post builds a fresh activity from the server, which shows what the server kept. The delete
 * is carried back to the list activity by feeding the detail's result to the list's shadow, since
 * the two activities are built separately.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UploadPostItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.fragment.DiscoveryFragment;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reader opens a post from the list, comments on it, likes it and follows its author; the
 * post opened again shows all three as the server kept them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoDetailActivityTest {

    @Test
    public void commentsLikesAndFollows() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final TaShuoDetailActivity activity = open("12");
        // The unfollow layout is shown while the author is not followed; tapping it later makes
        // the follow layout show.
        assertEquals(View.VISIBLE, activity.mLayoutUnfollow.getVisibility());
        // The comment count before sending, so the list can be checked to grow by exactly one.
        final int comments = activity.mCommentNum;

        ((EditText) activity.findViewById(R.id.ta_shuo_comment_edit)).setText("Which clay is it?");
        activity.findViewById(R.id.ta_shuo_comment_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Growth by one means the server took the comment and the screen appended it.
                return activity.mCommentList.size() == comments + 1;
            }
        });
        assertEquals(activity.getString(R.string.tashuo_comment_ok), ShadowToast.getTextOfLatestToast());
        // The count label is the new number followed by " 评论".
        assertEquals((comments + 1) + " 评论", activity.mTVCommentNum.getText().toString());

        // The like count before liking, so the avatar list can be checked to grow by one.
        final int likes = activity.mDetail.getFavorNum();
        activity.findViewById(R.id.unlike).performClick();
        // Like and follow are sent together; the wait below only covers the like, and the follow's
        // visibility is asserted after it.
        activity.mLayoutUnfollow.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mAvatarList.size() == likes + 1;
            }
        });
        assertEquals(View.VISIBLE, activity.mImgLike.getVisibility());
        assertEquals(View.VISIBLE, activity.mLayoutFollow.getVisibility());

        // A fresh activity loaded from the server, so these checks read stored state rather than
        // the first screen's.
        TaShuoDetailActivity again = open("12");
        assertTrue(again.mDetail.isHasFavor());
        assertTrue(again.mDetail.isHasAttention());
        assertEquals(likes + 1, again.mDetail.getFavorNum());
        assertEquals(comments + 1, again.mCommentNum);
        // The new comment is the last one in the list.
        assertEquals("Which clay is it?", again.mCommentList.get(again.mCommentList.size() - 1).getContent());
    }

    /**
     * A topic link in a comment opens that topic, also when more parameters follow its id.
     */
    @Test
    public void commentTopicLinkOpensTheTopic() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final TaShuoDetailActivity activity = open("12");
        // A second parameter follows tagid, so the id must stop at the ampersand:
        // "tagid=41&from=share" gives 41.
        final String text = "Same clay: http://m.evlaria.example/topic?tagid=41&from=share";
        ((EditText) activity.findViewById(R.id.ta_shuo_comment_edit)).setText(text);
        activity.findViewById(R.id.ta_shuo_comment_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.mCommentList.isEmpty()
                        && text.equals(activity.mCommentList.get(activity.mCommentList.size() - 1).getContent());
            }
        });
        // Builds the comment's row from the adapter, the same view the list would show for it.
        TextView content = (TextView) activity.mAdapter.getView(activity.mCommentList.size() - 1, null,
                activity.mListView.getRefreshableView()).findViewById(R.id.comment_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The default of 0 makes a missing extra fail the check.
        assertEquals(41, shadowOf(activity).getNextStartedActivity().getIntExtra("tagid", 0));
    }

    /**
     * An empty comment is refused; my own post's menu deletes it, and the list it was opened from
     * drops it, as the server does; another's post's menu reports it.
     */
    @Test
    public void deletesOwnPostReportsOthersRefusesEmptyComment() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // Set when publishPost answers, because the publish runs asynchronously.
        final boolean[] published = new boolean[1];
        // Publishes a post as the signed-in user, so that there is one of the user's own to
        // delete.
        EvlaRiaApplication.mEvlaRiaFuture.publishPost(null, "Spring linen",
                Arrays.asList(new UploadPostItem("2", "Washed twice.", "0")),
                new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        published[0] = true;
                    }
                });
        final TaShuoListActivity list = TaShuoListActivityTest.openList();
        final DiscoveryFragment discovery = TaShuoListActivityTest.fragment(list, DiscoveryFragment.class);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the publish to answer and for the list to show the new post at the
                // top.
                return published[0] && discovery.taShuoAdapter.getCount() > 0
                        && "Spring linen".equals(discovery.taShuoAdapter.getItemAt(0).getPostTitle());
            }
        });
        // The new post's id, kept to check that it leaves the list.
        final String id = discovery.taShuoAdapter.getItemAt(0).getId();
        discovery.taShuoAdapter.getView(0, null, discovery.pullToRefreshListView.getRefreshableView())
                .findViewById(R.id.ta_shuo_content_title).performClick();
        // The row opens the detail for a result, and that result is how the list learns of the
        // delete.
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        final TaShuoDetailActivity mine = Robolectric.buildActivity(TaShuoDetailActivity.class, opened).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.mDetail != null;
            }
        });

        // Sending with the comment box empty shows a toast instead of a sent comment.
        mine.findViewById(R.id.ta_shuo_comment_send).performClick();
        assertEquals(mine.getString(R.string.product_detail_comment_not_null), ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.more).performClick();
        // Item 1 of the menu on the user's own post deletes it.
        TaShuoEditsActivityTest.menuItem(ShadowDialog.getLatestDialog(), 1).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.isFinishing();
            }
        });
        assertEquals(mine.getString(R.string.tashuo_delet_seccess), ShadowToast.getTextOfLatestToast());
        // Hands the detail's result to the list as the system would, so the list drops the deleted
        // post.
        shadowOf(list).receiveResult(opened, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        // The first row is now another post.
        assertTrue(!id.equals(discovery.taShuoAdapter.getItemAt(0).getId()));
        // The user's own-posts screen then reports, by its empty toast, that nothing is left.
        IntentManager.goMyPublishTaShuoActivity(list);
        Robolectric.buildActivity(MyPublishTaShuoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getString(R.string.my_tashuo_empty).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Post 11 belongs to another user, so item 0 of its menu reports it.
        TaShuoDetailActivity others = open("11");
        others.findViewById(R.id.more).performClick();
        TaShuoEditsActivityTest.menuItem(ShadowDialog.getLatestDialog(), 0).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getString(R.string.topic_detail_list_report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Opens the post the way a list row does, and waits for its detail and comments.
     */
    static TaShuoDetailActivity open(String id) throws Exception {
        // A plain activity stands in for the list, so the intent comes from the app's own
        // IntentManager.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTAshuoDetailActivity(list, id, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        final TaShuoDetailActivity activity = Robolectric.buildActivity(TaShuoDetailActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Loaded means the detail is set and the comment list holds as many entries as the
                // count says; a post with no comments passes as soon as its detail arrives.
                return activity.mDetail != null && activity.mCommentList.size() == activity.mCommentNum;
            }
        });
        return activity;
    }
}
