/*
 * Tests the topic post detail screen reached from a row of a topic's list. It covers liking,
 * commenting, unliking, the empty-comment refusal, reporting, the likers list and the result the
 * comment list hands back. Two static helpers drive navigation. row finds a post's position in the
 * topic adapter and inflates that row through getView. open clicks a chosen view in that row,
 * builds the started TopicItemDetailActivity and waits for its post. Persistence is checked by
 * reopening both the topic and the post, so the values come from a fresh load.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic post opened from its topic is liked and commented on; opened again it shows both,
 * and its likers list shows the new liker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TopicItemDetailActivityTest {

    @Test
    public void likesAndComments() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        TopicDetailListActivity topic = TopicDetailListActivityTest.open("h1");
        final TopicItemDetailActivity activity = open(topic, "21", R.id.topic_detail_list_item_img_iv);
        // Baselines are taken before any action so each later check is relative, e.g. 4 likes must
        // become 5.
        final int likes = activity.mTopicPost.getLikeNum();
        final int comments = activity.mTopicPostCommentsAdapter.getCount();

        // The like and the comment are both sent before one wait. The condition needs both
        // effects, isLike and exactly one more comment, so neither is asserted before it lands.
        activity.findViewById(R.id.topic_item_detail_like_btn).performClick();
        activity.mEtComment.setText("Where is the cup from?");
        activity.mBtnSendComment.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mTopicPost.isLike() && activity.mTopicPostCommentsAdapter.getCount() == comments + 1;
            }
        });
        assertEquals(likes + 1, activity.mTopicPost.getLikeNum());

        // New topic and post activities are built here, so the like state and the comment are read
        // from a fresh load.
        topic = TopicDetailListActivityTest.open("h1");
        TopicItemDetailActivity again = open(topic, "21", R.id.topic_detail_list_item_img_iv);
        assertTrue(again.mTopicPost.isLike());
        assertEquals(likes + 1, again.mTopicPost.getLikeNum());
        // The new comment is expected at the end of the list, at getCount() - 1.
        assertEquals("Where is the cup from?", ((TopicPostComment) again.mTopicPostCommentsAdapter
                .getItem(again.mTopicPostCommentsAdapter.getCount() - 1)).getContent());

        // The likes text of the row in the reopened topic starts TopicPostLikeListActivity. The
        // wait ends when it lists one more liker than the baseline.
        row(topic, "21").findViewById(R.id.topic_detail_list_item_likes_tv).performClick();
        final TopicPostLikeListActivity likers = Robolectric.buildActivity(TopicPostLikeListActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likers.mAdapter.getCount() == likes + 1;
            }
        });
        // Ids are collected to show the list includes the id passed to signIn above, not merely
        // one extra entry.
        List<String> users = new ArrayList<String>();
        for (int k = 0; k < likers.mAdapter.getCount(); k++) {
            users.add(likers.mAdapter.getItem(k).getUserId());
        }
        assertTrue(users.contains("2"));
    }

    /**
     * A like taken back counts back on the server; an empty comment is refused; the post's menu
     * reports it.
     */
    @Test
    public void unlikeCountsBackEmptyCommentRefusedReport() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        TopicDetailListActivity topic = TopicDetailListActivityTest.open("h2");
        final TopicItemDetailActivity activity = open(topic, "22", R.id.topic_detail_list_item_img_iv);
        final int likes = activity.mTopicPost.getLikeNum();
        // Like and unlike are each awaited, so the second click is never sent while the first
        // request is still in flight.
        activity.findViewById(R.id.topic_item_detail_like_btn).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mTopicPost.isLike();
            }
        });
        activity.findViewById(R.id.topic_item_detail_like_btn).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.mTopicPost.isLike();
            }
        });
        assertEquals(likes, activity.mTopicPost.getLikeNum());
        // The count must be back at the baseline both on this screen and on a post opened afresh
        // from the topic.
        assertEquals(likes, open(topic, "22", R.id.topic_detail_list_item_img_iv).mTopicPost.getLikeNum());

        // The comment field is never filled in this test, so the send submits empty text. The
        // toast is asserted with no wait, so the refusal must happen synchronously.
        activity.mBtnSendComment.performClick();
        assertEquals(activity.getString(R.string.topic_post_comment_content_need), ShadowToast.getTextOfLatestToast());

        // The more button starts TopicPostReportActivity. Its report action sends the report, and
        // the success toast follows the server's answer, hence the wait.
        activity.findViewById(R.id.topic_item_detail_top_more_btn).performClick();
        TopicPostReportActivity report = Robolectric.buildActivity(TopicPostReportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.topic_post_report_do_tv).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.topic_detail_list_report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * A comment sent from a row's comment list hands the row's index back as the user goes back.
     */
    @Test
    public void commentListReturnsRowIndex() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        TopicDetailListActivity topic = TopicDetailListActivityTest.open("h1");
        // The row's comment button starts TopicPostCommentListActivity for a result. Building it
        // from that intent gives it the row index it later hands back.
        row(topic, "21").findViewById(R.id.topic_detail_list_item_comment_btn).performClick();
        final TopicPostCommentListActivity comments = Robolectric.buildActivity(TopicPostCommentListActivity.class,
                shadowOf(topic).getNextStartedActivityForResult().intent).setup().get();
        comments.mEtComment.setText("Lovely grain.");
        comments.mBtnSend.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mHasChange must be set before going back, otherwise the back press may not
                // report a change.
                return comments.mHasChange;
            }
        });
        comments.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // A missing extra gives -1, so the next check fails instead of quietly matching row 0.
        int index = shadowOf(comments).getResultIntent().getIntExtra("index", -1);
        assertEquals("21", topic.mTopicDetailListAdapter.getItem(index).getPostId());
    }

    /**
     * The row of the post in its topic's list.
     */
    static View row(TopicDetailListActivity topic, String postId) {
        // The list view is only the parent for getView. A null convertView makes the adapter
        // inflate and bind a new row on every call.
        ListView list = topic.mXlTopicDeatiList.getRefreshableView();
        for (int k = 0; k < topic.mTopicDetailListAdapter.getCount(); k++) {
            if (postId.equals(topic.mTopicDetailListAdapter.getItem(k).getPostId())) {
                return topic.mTopicDetailListAdapter.getView(k, null, list);
            }
        }
        // An unknown post id fails the test with the id in its message instead of returning null.
        throw new AssertionError("no post " + postId);
    }

    /**
     * Opens the post from a view of its row, and waits for the post.
     */
    static TopicItemDetailActivity open(TopicDetailListActivity topic, String postId, int viewId) throws Exception {
        // viewId lets a caller choose which part of the row opens the post. The started intent is
        // read from the topic activity, which owns the row.
        row(topic, postId).findViewById(viewId).performClick();
        final TopicItemDetailActivity activity = Robolectric.buildActivity(TopicItemDetailActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mTopicPost != null;
            }
        });
        return activity;
    }
}
