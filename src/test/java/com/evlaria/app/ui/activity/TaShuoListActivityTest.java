/*
 * Robolectric tests drive the TA说 list screen through its two fragments. Each test signs a user in
 * with ScreenUser and opens the activity with openList, which first empties both cached lists. It
 * then finds the fragment it needs with fragment and a post's row with position. Every step that
 * goes to the server is followed by ScreenTestApp.waitFor, with a condition on the adapter's
 * items. Rows come from calling the adapter's getView directly, so changed state is read by
 * calling getView again.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.fragment.DiscoveryFragment;
import com.evlaria.app.ui.fragment.TaShuoMyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The TA说 tab lists the recommended posts, a like on a row is counted by the server and
 * shown in the row, and the second tab lists the posts of the authors the user follows (the
 * seller 2 follows 3, the author of post 12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TaShuoListActivityTest {

    @Test
    public void listsLikesAndFollowedPosts() throws Exception {
        // Sign-in comes before openList, so the activity built there is created with this user
        // already signed in.
        ScreenUser.signIn("13800000002", "2");
        TaShuoListActivity activity = openList();
        final DiscoveryFragment discovery = fragment(activity, DiscoveryFragment.class);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows are awaited before position runs, because position fails the test
                // outright when the post is not yet loaded.
                return discovery.taShuoAdapter.getCount() >= 2;
            }
        });
        // The post is located by id, so the test does not depend on the order of the rows.
        final int kiln = position(discovery, "12");
        // The post must start unliked; on a liked row the like button is a different view
        // (liked_img), as the second test shows.
        assertTrue(!discovery.taShuoAdapter.getItemAt(kiln).isHasFavor());
        // favorNum is a String, so it is parsed to allow the likes + 1 check below; for example,
        // "4" before the click expects "5" after it.
        int likes = Integer.parseInt(discovery.taShuoAdapter.getItemAt(kiln).getFavorNum());

        // A fresh row is inflated with a null convertView and the ListView as parent; unlike_img
        // on it is the button that adds a like.
        View row = discovery.taShuoAdapter.getView(kiln, null, (ViewGroup) discovery.pullToRefreshListView.getRefreshableView());
        row.findViewById(R.id.unlike_img).performClick();
        // The item's own flag is polled rather than the row, since the row is a detached view
        // built above.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return discovery.taShuoAdapter.getItemAt(kiln).isHasFavor();
            }
        });
        // Handing the old row back as convertView rebinds it to the updated item, so the count and
        // icon checked below come from the new data.
        row = discovery.taShuoAdapter.getView(kiln, row, (ViewGroup) discovery.pullToRefreshListView.getRefreshableView());
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.like_num)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.liked_img).getVisibility());

        // The tab strip is the first child of base_frag_id_tabs; its child 0 shows
        // DiscoveryFragment and child 1 shows TaShuoMyFragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_frag_id_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The fragment is looked up after the tab click, so the second tab's fragment is expected
        // to be in the manager by then.
        final TaShuoMyFragment mine = fragment(activity, TaShuoMyFragment.class);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.myAdapter.getCount() > 0;
            }
        });
        boolean kilnShown = false;
        // Every row must be from a followed author, and post 12 must appear somewhere; the |=
        // keeps kilnShown true once any row matches.
        for (int k = 0; k < mine.myAdapter.getCount(); k++) {
            assertTrue(mine.myAdapter.getItemAt(k).isHasAttention());
            kilnShown |= "12".equals(mine.myAdapter.getItemAt(k).getId());
        }
        assertTrue(kilnShown);
        // A non-empty followed list shows myList; the second test expects recommendList instead
        // when nothing is followed.
        assertTrue(mine.myList.getVisibility() == View.VISIBLE);
    }

    /**
     * Following nobody, the second tab offers designers to follow, and one followed shows so when
     * its row is shown again; back on the first, a like taken back counts back (both tabs take the
     * like broadcasts).
     */
    @Test
    public void followingNobodyOffersDesignersAndUnlikeCountsBack() throws Exception {
        // User 3 follows nobody, so the second tab is expected to offer designers rather than
        // posts.
        ScreenUser.signIn("13800000003", "3");
        TaShuoListActivity activity = openList();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_frag_id_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        final TaShuoMyFragment mine = fragment(activity, TaShuoMyFragment.class);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.recommendAdapter.getCount() > 0;
            }
        });
        assertEquals(View.VISIBLE, mine.recommendList.getVisibility());
        // No followed posts are loaded, since the recommend list is what filled in.
        assertEquals(0, mine.myAdapter.getCount());
        ViewGroup designers = (ViewGroup) mine.recommendList.getRefreshableView();
        View designer = mine.recommendAdapter.getView(0, null, designers);
        // The follow button is clicked and the row is rebound at once, with no wait in between, so
        // the followed mark must already be in the item when getView runs again.
        designer.findViewById(R.id.follow_id_unfollow).performClick();
        designer = mine.recommendAdapter.getView(0, designer, designers);
        assertEquals(View.VISIBLE, designer.findViewById(R.id.follow_id_followed).getVisibility());

        // Returning to the first tab shows the row state that the like broadcasts leave in the
        // discovery adapter.
        tabs.getChildAt(0).performClick();
        final DiscoveryFragment discovery = fragment(activity, DiscoveryFragment.class);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return discovery.taShuoAdapter.getCount() >= 2;
            }
        });
        // Post 11 is found by id, like post 12 in the first test.
        final int oak = position(discovery, "11");
        // The count is kept as the raw string, so the final check needs no parsing: liking and
        // then unliking must restore exactly this text.
        final String likes = discovery.taShuoAdapter.getItemAt(oak).getFavorNum();
        ViewGroup list = (ViewGroup) discovery.pullToRefreshListView.getRefreshableView();
        // A new row is built for each click instead of reusing one, so each click goes to a view
        // bound to the item's current state.
        discovery.taShuoAdapter.getView(oak, null, list).findViewById(R.id.unlike_img).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return discovery.taShuoAdapter.getItemAt(oak).isHasFavor();
            }
        });
        // On a liked row, liked_img is the button that takes the like back.
        discovery.taShuoAdapter.getView(oak, null, list).findViewById(R.id.liked_img).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !discovery.taShuoAdapter.getItemAt(oak).isHasFavor();
            }
        });
        assertEquals(likes, discovery.taShuoAdapter.getItemAt(oak).getFavorNum());
    }

    /**
     * The TA说 tab as the home opens it, without the lists cached by earlier tests (other users),
     * which it would show until the server answers.
     */
    static TaShuoListActivity openList() {
        // The two tabs cache under separate request keys, so each is cleared before the activity
        // is built.
        EvlaRiaApplication.mCacheFactory.getTaShuoListCache().clear(EvlaRiaCst$REQUEST_API.GET_TA_SHUO_RECOMMEND);
        EvlaRiaApplication.mCacheFactory.getTaShuoListCache().clear(EvlaRiaCst$REQUEST_API.GET_ATTENTIONS_TA_SHUO);
        // setup() runs the activity through create, start and resume, so its fragments exist
        // before fragment is called.
        return Robolectric.buildActivity(TaShuoListActivity.class).setup().get();
    }

    /**
     * A linear search by post id that returns the first match and fails with AssertionError
     * instead of returning a marker value.
     */
    static int position(DiscoveryFragment discovery, String id) {
        for (int k = 0; k < discovery.taShuoAdapter.getCount(); k++) {
            if (id.equals(discovery.taShuoAdapter.getItemAt(k).getId())) {
                return k;
            }
        }
        throw new AssertionError("no post " + id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(TaShuoListActivity activity, Class<T> cls) {
        // Returns the first fragment whose class matches; isInstance also accepts subclasses, and
        // the cast cannot fail once it matched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
