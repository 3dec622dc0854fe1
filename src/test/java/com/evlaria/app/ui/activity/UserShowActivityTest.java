/*
 * Opens a post author's profile from the avatar on a TA说 post and checks its header name, the
 * author's posts, the shop block and the liked-products tab. It then tests following and
 * unfollowing, with fan counts kept by the server. open reuses TaShuoDetailActivityTest.open,
 * clicks the avatar, builds UserShowActivity from the started intent and waits for userInfo. Each
 * call reloads, so counts read from a new open reflect the server.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The author's avatar on a post opens their profile: name, their TA说 posts, shop and liked
 * products; following them there is kept by the server, which counts the new fan, and a second
 * tap undoes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class UserShowActivityTest {

    @Test
    public void showsPostsShopAndFollows() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        final UserShowActivity activity = open("11");
        assertEquals("Oak Workshop", activity.mHeaderView.name.getText().toString());
        // The follow button's tag holds the follow state as a Boolean, and it starts false for
        // this account.
        assertEquals(false, activity.mHeaderView.followButton.getTag());
        final int fans = activity.userInfo.getMyPageVO().getFansNum();
        // Posts and the shop block load separately, so the wait needs both the list and the
        // visible store content.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mListViewPage1.mAdapter.getCount() > 0
                        && activity.mHeaderView.storeContent.getVisibility() == View.VISIBLE;
            }
        });
        List<String> posts = new ArrayList<String>();
        for (TaShuoItem item : activity.mListViewPage1.mAdapter.getDatas()) {
            posts.add(item.getId());
            // Every listed post must have author "2", the author of post "11", so only the
            // author's own posts appear.
            assertEquals("2", item.getAuthorId());
        }
        assertTrue(posts.contains("11"));
        // their liked products' tab, scrolled past the header, shows its row
        activity.mHeaderView.contentItem2.performClick();
        final ListView liked = activity.mListViewPage2.mPullToRefreshListView2.getRefreshableView();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mListViewPage2.mAdapter.getCount() > 0;
            }
        });
        // Selecting the position at the header count scrolls to the first data row. The wait ends
        // once the last visible position reaches it, meaning a product row is laid out past the
        // header.
        liked.setSelection(liked.getHeaderViewsCount());
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return liked.getLastVisiblePosition() >= liked.getHeaderViewsCount();
            }
        });

        activity.mHeaderView.followButton.performClick();
        // The tag flips at once on click, while the server's count is checked only through a fresh
        // open.
        assertEquals(true, activity.mHeaderView.followButton.getTag());
        UserShowActivity again = open("11");
        assertTrue(again.userInfo.isHasfollow());
        assertEquals(fans + 1, again.userInfo.getMyPageVO().getFansNum());

        again.mHeaderView.followButton.performClick();
        assertEquals(false, again.mHeaderView.followButton.getTag());
        // After unfollowing, a third fresh load must show the original fan count again.
        assertEquals(fans, open("11").userInfo.getMyPageVO().getFansNum());
    }

    /**
     * Opens the profile of a post's author from the avatar on the post, and waits for it.
     */
    static UserShowActivity open(String postId) throws Exception {
        TaShuoDetailActivity post = TaShuoDetailActivityTest.open(postId);
        post.findViewById(R.id.ta_shuo_item_avatar_img).performClick();
        final UserShowActivity activity = Robolectric.buildActivity(UserShowActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.userInfo != null;
            }
        });
        return activity;
    }
}
