package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J45: a reader opens a post from the list, comments on it, likes it and follows its author; the
 * post opened again shows all three as the server kept them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoDetailActivityTest {

    @Test
    public void commentsLikesAndFollows() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final TaShuoDetailActivity activity = open("12");
        assertEquals(View.VISIBLE, activity.mLayoutUnfollow.getVisibility());
        final int comments = activity.mCommentNum;

        ((EditText) activity.findViewById(R.id.ta_shuo_comment_edit)).setText("Which clay is it?");
        activity.findViewById(R.id.ta_shuo_comment_send).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mCommentList.size() == comments + 1;
            }
        });
        assertEquals(activity.getString(R.string.tashuo_comment_ok), ShadowToast.getTextOfLatestToast());
        assertEquals((comments + 1) + " 评论", activity.mTVCommentNum.getText().toString());

        final int likes = activity.mDetail.getFavorNum();
        activity.findViewById(R.id.unlike).performClick();
        activity.mLayoutUnfollow.performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mAvatarList.size() == likes + 1;
            }
        });
        assertEquals(View.VISIBLE, activity.mImgLike.getVisibility());
        assertEquals(View.VISIBLE, activity.mLayoutFollow.getVisibility());

        TaShuoDetailActivity again = open("12");
        assertTrue(again.mDetail.isHasFavor());
        assertTrue(again.mDetail.isHasAttention());
        assertEquals(likes + 1, again.mDetail.getFavorNum());
        assertEquals(comments + 1, again.mCommentNum);
        assertEquals("Which clay is it?", again.mCommentList.get(again.mCommentList.size() - 1).getContent());
    }

    /**
     * Opens the post the way a list row does, and waits for its detail and comments.
     */
    static TaShuoDetailActivity open(String id) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTAshuoDetailActivity(list, id, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        final TaShuoDetailActivity activity = Robolectric.buildActivity(TaShuoDetailActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mDetail != null && activity.mCommentList.size() == activity.mCommentNum;
            }
        });
        return activity;
    }
}
