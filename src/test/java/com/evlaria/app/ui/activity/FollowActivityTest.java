/*
 * Checks that unfollowing and refollowing user "2" from user 1's follows list updates every side.
 * That covers the row object, user 1's follow count, and freshly opened follows and fans screens
 * for both users. The helpers follows and fans open those screens as a profile header would,
 * through IntentManager and a bare Activity, and wait until the list's tag signals that loading
 * finished. row renders the list row for a user so its buttons can be clicked; find looks a user
 * up by id.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NormalUser;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My follows list; unfollowing a user there is counted on both of us (my follows, their
 * fans), and following again puts both back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class FollowActivityTest {

    @Test
    public void unfollowAndFollowAgainCountOnBothUsers() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        final int following = EvlaRiaApplication.mUser.getFollowNum();
        final FollowActivity follows = follows("1");
        final NormalUser oak = find(follows.mFollows, "2");
        // The fan count is read from the same NormalUser object that the list holds, which the
        // later asserts read again.
        final int fans = oak.getFansNum();

        // The followed button unfollows; the wait below ends when the row's user object reports no
        // follow.
        row(follows, oak).findViewById(R.id.follow_id_followed).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !oak.isHasFollow();
            }
        });
        // The same object's fan count must have dropped by one, and the signed-in user's follow
        // count too.
        assertEquals(fans - 1, oak.getFansNum());
        assertEquals(following - 1, EvlaRiaApplication.mUser.getFollowNum());
        // Freshly loaded screens must no longer list the pair on either side.
        assertNull(find(follows("1").mFollows, "2"));
        assertNull(find(fans("2").mFans, "1"));

        // Once unfollowed, the unfollow button is the one that follows again.
        row(follows, oak).findViewById(R.id.follow_id_unfollow).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return oak.isHasFollow();
            }
        });
        assertEquals(fans, oak.getFansNum());
        assertNotNull(find(follows("1").mFollows, "2"));
        assertNotNull(find(fans("2").mFans, "1"));
    }

    static View row(FollowActivity follows, NormalUser user) {
        // indexOf relies on the user object being the one held in mFollows; the row is rendered
        // afresh at that position.
        int k = follows.mFollows.indexOf(user);
        return follows.mFollowAdapter.getView(k, null, follows.mXlvFollow.getRefreshableView());
    }

    /**
     * Returns null when no user has the id; userId itself must not be null, as equals is called on
     * it.
     */
    static NormalUser find(List<NormalUser> users, String userId) {
        for (NormalUser user : users) {
            if (userId.equals(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    /**
     * Whom the user follows, opened as the count on a profile header does.
     */
    static FollowActivity follows(String userId) throws Exception {
        // A bare Activity gives IntentManager something to start from, and its shadow records the
        // intent that was started.
        Activity header = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goFollowActivity(header, userId);
        final FollowActivity activity = Robolectric.buildActivity(FollowActivity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list's tag is read as a Boolean; the wait ends once it is true.
                return (Boolean) activity.mXlvFollow.getTag();
            }
        });
        return activity;
    }

    /**
     * Mirrors follows for the fans screen and its mXlvFans list.
     */
    static FansActivity fans(String userId) throws Exception {
        Activity header = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goFansActivity(header, userId);
        final FansActivity activity = Robolectric.buildActivity(FansActivity.class,
                shadowOf(header).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (Boolean) activity.mXlvFans.getTag();
            }
        });
        return activity;
    }
}
