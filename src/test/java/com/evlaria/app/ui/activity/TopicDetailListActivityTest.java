/*
 * Drives the topic screen under Robolectric: a signed-in user opens a topic, toggles follow, then
 * publishes a picture post through PublishPicWordActivity. Assertions read the activities' own
 * fields directly. The static open and picture helpers are also used by other tests. open lets
 * IntentManager start the topic screen from a plain caller, builds the screen from the captured
 * intent, and waits for loaded data. Every server round trip is followed by a wait on a visible
 * effect, since answers arrive asynchronously and an earlier assertion would race them.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic opens with its posts; the reader follows it, then picks a picture, writes words and
 * publishes: the post heads the topic's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TopicDetailListActivityTest {

    @Test
    public void followsAndPostsPictureWithWords() throws Exception {
        // Follow and publish act for the current account, so sign-in comes first and the follow
        // state checked below belongs to this user.
        ScreenUser.signIn("13800000001", "1");
        final TopicDetailListActivity activity = open("h2");
        // Before publishing, index 0 holds post 22. After publishing, the same index must hold the
        // new text, which shows that a new post is placed at the head of the list.
        assertEquals("22", activity.mTopicDetailListAdapter.getItem(0).getPostId());
        assertTrue(!activity.mTopicDetail.isHasFollow());
        // The count is taken before the click so it can be compared with a freshly loaded copy of
        // the topic afterwards.
        final int followers = activity.mTopicDetail.getFollowNum();

        activity.mBtnFollow.performClick();
        // The follow request is asynchronous, so the button text is checked only once the detail
        // reports the follow.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mTopicDetail.isHasFollow();
            }
        });
        assertEquals(activity.getString(R.string.common_cancel_follow), activity.mBtnFollow.getText().toString());
        // open builds a new activity that reloads the topic, so the +1 shows the server kept the
        // count, not just this screen's copy of it.
        assertEquals(followers + 1, open("h2").mTopicDetail.getFollowNum());

        // This button first starts a picker. Its result carries a file path under "imgurl", and
        // the topic screen answers it by starting PublishPicWordActivity for a result.
        activity.findViewById(R.id.bottom_tools_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivity();
        // receiveResult feeds the picker's answer into the topic screen's onActivityResult,
        // matched by the intent it was started with.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imgurl", picture(activity)));
        ShadowActivity.IntentForResult publish = shadow.getNextStartedActivityForResult();
        // Building the publish screen from the captured intent gives it exactly the topic id and
        // picture path the topic screen put there.
        final PublishPicWordActivity words = Robolectric.buildActivity(PublishPicWordActivity.class, publish.intent).setup().get();
        ((EditText) words.findViewById(R.id.publish_picword_id_word)).setText("A bowl turned from cherry.");
        words.findViewById(R.id.base_top_id_right).performClick();
        // The publish screen finishes once its post is accepted, so its result code and intent are
        // set before they are read below.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return words.isFinishing();
            }
        });
        // The publish screen's result is returned under the intent that started it, and the topic
        // screen then shows the new post.
        shadow.receiveResult(publish.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "A bowl turned from cherry.".equals(activity.mTopicDetailListAdapter.getItem(0).getDesc());
            }
        });
        // The new post carries exactly the one picture that was picked.
        assertEquals(1, activity.mTopicDetailListAdapter.getItem(0).getImages().size());
    }

    /**
     * A second tap on follow undoes it and the count goes back; a picture post takes at most three
     * pictures and is refused without any.
     */
    @Test
    public void unfollowCountsBackAndPostNeedsOneToThreePictures() throws Exception {
        ScreenUser.signIn("13800000002", "2");
        final TopicDetailListActivity topic = open("h1");
        final boolean followed = topic.mTopicDetail.isHasFollow();
        final int followers = topic.mTopicDetail.getFollowNum();
        topic.mBtnFollow.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return topic.mTopicDetail.isHasFollow() != followed;
            }
        });
        topic.mBtnFollow.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return topic.mTopicDetail.isHasFollow() == followed;
            }
        });
        assertEquals(followers, open("h1").mTopicDetail.getFollowNum());

        IntentManager.goPublishPicWordActivity(topic, "h1", picture(topic), 513);
        PublishPicWordActivity words = Robolectric.buildActivity(PublishPicWordActivity.class,
                shadowOf(topic).getNextStartedActivityForResult().intent).setup().get();
        for (int k = 0; k < 2; k++) {
            words.mLlPicsContainer.getChildAt(words.mLlPicsContainer.getChildCount() - 1).performClick();
            shadowOf(words).receiveResult(shadowOf(words).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("imgurl", picture(words)));
        }
        words.mLlPicsContainer.getChildAt(3).performClick();
        assertEquals(words.getString(R.string.publish_picword_max_pic_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(4, words.mLlPicsContainer.getChildCount());

        while (words.mLlPicsContainer.getChildCount() > 1) {
            words.mLlPicsContainer.getChildAt(0).findViewById(R.id.publish_picword_id_picture_delete).performClick();
        }
        words.findViewById(R.id.base_top_id_right).performClick();
        assertEquals(words.getString(R.string.publish_picword_no_pic_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the topic as a topic row does, and waits for the server's answer (a cached topic shows
     * first, under the default title).
     */
    static TopicDetailListActivity open(String topicId) throws Exception {
        // A plain Activity is the caller, so the topic screen is reached through the same
        // IntentManager path a topic row uses, and its started intent can be captured.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTopicDetailListActivity(from, topicId);
        final TopicDetailListActivity activity = Robolectric.buildActivity(TopicDetailListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mTopicDetail alone may be the cached copy, so the wait also requires its title
                // to match mTopicTitle and the list to have at least one row.
                return activity.mTopicDetail != null && activity.mTopicDetail.getTitle().equals(activity.mTopicTitle)
                        && activity.mTopicDetailListAdapter.getCount() > 0;
            }
        });
        return activity;
    }

    /**
     * A picture on the device, as the picker hands it back.
     */
    static String picture(Activity activity) throws Exception {
        // createTempFile gives each call a distinct name in the activity's cache dir, so repeated
        // picks never overwrite one another.
        File file = File.createTempFile("pick", ".jpg", activity.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
        out.close();
        // The absolute path is returned because the picker's "imgurl" extra carries a path.
        return file.getPath();
    }
}
