/*
 * One test of three list screens, each opened through IntentManager from a plain Activity built as
 * the starting screen. As user 1 it likes product 202 and waits for the call to complete through a
 * one-element flag. It clears the cached likes list so the screen must fetch, then flattens the
 * day groups of mLikeds into product ids. The liked TA说 and published TA说 screens are then built
 * from the starting screen's started intents and read with posts(). User 2 is signed in before the
 * published list.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.data.bean.base.ActionList;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My liked products (from the Me menu) list a product I just liked; my liked TA说 posts and my
 * own posts list theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class MyLikesActivityTest {

    @Test
    public void listsMyLikesAndPosts() throws Exception {
        ScreenUser.signIn("13800000001", "1");
        // An array, because the anonymous listener can only capture final locals; onComplete flips
        // its one slot.
        final boolean[] liked = new boolean[1];
        EvlaRiaApplication.mEvlaRiaFuture.likeProduct("1", 202, new EvlaRiaFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                liked[0] = true;
            }
        });
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return liked[0];
            }
        });
        // a list cached by an earlier test would be shown in place of the server's
        EvlaRiaApplication.mCacheFactory.getMyLikesCache().clear(EvlaRiaCst$REQUEST_API.GET_USER_LIKES + "/1/1/1");
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goMyLikesActivity(menu, "1");
        final MyLikesActivity likes = Robolectric.buildActivity(MyLikesActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !likes.mLikeds.isEmpty();
            }
        });
        List<String> products = new ArrayList<String>();
        // Each ActionList holds one group of ActionItems; their ids are flattened so the check
        // does not depend on the grouping.
        for (ActionList day : likes.mLikeds) {
            for (ActionItem item : day.getList()) {
                products.add(item.getId());
            }
        }
        assertTrue(products.contains("202"));

        IntentManager.goMyLikedTaShuoActivity(menu);
        assertTrue(posts(MyLikedTaShuoActivity.class, shadowOf(menu).getNextStartedActivity()).contains("11"));

        // Switching user before the published list: post 11 must be among user 2's own posts.
        ScreenUser.signIn("13800000002", "2");
        IntentManager.goMyPublishTaShuoActivity(menu);
        assertTrue(posts(MyPublishTaShuoActivity.class, shadowOf(menu).getNextStartedActivity()).contains("11"));
    }

    /**
     * The ids of the posts a TA说 list screen shows, once loaded.
     */
    static List<String> posts(Class<? extends MyLikedTaShuoActivity> cls, Intent intent) throws Exception {
        // Takes MyLikedTaShuoActivity or a subclass, which lets the published list screen be read
        // the same way.
        MyLikedTaShuoActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        final ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.my_tashuo_id_list))
                .getRefreshableView().getAdapter();
        final List<String> ids = new ArrayList<String>();
        // Entries that are not TaShuoItem are skipped; polling ends once any post id has been
        // collected.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int k = 0; k < adapter.getCount(); k++) {
                    if (adapter.getItem(k) instanceof TaShuoItem) {
                        ids.add(((TaShuoItem) adapter.getItem(k)).getId());
                    }
                }
                return !ids.isEmpty();
            }
        });
        return ids;
    }
}
