/*
 * Robolectric tests of the topics screens. followsAndCreatesTopics signs user 3 in and clears the
 * cached topic lists. It opens TalksActivity from the intent that IntentManager.goTalks starts,
 * follows a hot topic, then creates a new one. After each step it waits for that topic's id to
 * appear in the my-topics adapter. searchesTopicsByTitle drives SearchTalksActivity's keyword box
 * and button. Both tests find rows through position, which reads topic ids from either MyTopic or
 * HotTopic items.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;
import com.evlaria.app.ui.fragment.HotTopicFragment;
import com.evlaria.app.ui.fragment.MyTopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topics screen lists my topics and the hot ones; following a hot topic adds it to mine,
 * and a topic I create opens and joins mine too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TalksActivityTest {

    @Test
    public void followsAndCreatesTopics() throws Exception {
        ScreenUser.signIn("13800000003", "3");
        // the lists cached by earlier tests (other users) would show until the server answers
        EvlaRiaApplication.mCacheFactory.getHotTopicListCache().clear(EvlaRiaCst$REQUEST_API.GET_HOT_TOPICS + "/1");
        // Both lists are cleared before TalksActivity is built, so its fragments start without
        // them.
        EvlaRiaApplication.mCacheFactory.getMyTopicListCache().clear(EvlaRiaCst$REQUEST_API.GET_MY_TOPICS + "/3/1");
        // A bare Activity is only a context for IntentManager.goTalks; the intent it starts is
        // taken from its shadow and used to build TalksActivity.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTalks(splash);
        final TalksActivity activity = Robolectric.buildActivity(TalksActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The first fragment shown is my topics; the wait is for its empty tip, since the test
        // expects user 3 to have no topics yet.
        final MyTopicFragment mine = (MyTopicFragment) activity.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.topicList.getRefreshableView().findViewById(R.id.text_empty_id_tip_root).getVisibility() == View.VISIBLE;
            }
        });

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_frag_id_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // After the second tab is clicked, the current fragment is expected to be the hot topics.
        final HotTopicFragment hot = (HotTopicFragment) activity.getCurrentFragment();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // position returns -1 until h1 is in the adapter, so the wait covers the hot list
                // loading.
                return position(hot.listView.getRefreshableView().getAdapter(), "h1") >= 0;
            }
        });
        ListAdapter hotTopics = hot.listView.getRefreshableView().getAdapter();
        // The row for h1 is inflated directly, and its add button follows the topic.
        View row = hotTopics.getView(position(hotTopics, "h1"), null, hot.listView.getRefreshableView());
        row.findViewById(R.id.hot_topic_id_add).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The follow has to reach mine, the my-topics fragment found earlier; the test
                // watches its adapter without switching back to that tab.
                return position(mine.topicList.getRefreshableView().getAdapter(), "h1") >= 0;
            }
        });

        // The bottom button starts NewTopicActivity, built from the intent the shadow recorded.
        activity.findViewById(R.id.base_frag_id_bottom_button).performClick();
        final NewTopicActivity create = Robolectric.buildActivity(NewTopicActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.topic_new_et_title)).setText("Tea bowls");
        ((EditText) create.findViewById(R.id.topic_new_et_description)).setText("Bowls you drink from.");
        create.findViewById(R.id.topic_new_btn_create).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Finishing is the sign that the creation request has answered.
                return create.isFinishing();
            }
        });
        // The finished screen has started the topic's detail screen; its id extra is the only way
        // the test learns the new topic's id.
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(TopicDetailListActivity.class.getName(), opened.getComponent().getClassName());
        final String topicId = opened.getStringExtra("id");
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The created topic must also appear in my topics, using the id read from the
                // intent.
                return position(mine.topicList.getRefreshableView().getAdapter(), topicId) >= 0;
            }
        });
    }

    /**
     * The search takes a keyword of 1 to 10 characters and lists the topics whose title holds it.
     */
    @Test
    public void searchesTopicsByTitle() throws Exception {
        TalksActivity talks = Robolectric.buildActivity(TalksActivity.class).setup().get();
        talks.findViewById(R.id.base_top_id_right_icon).performClick();
        final SearchTalksActivity activity = Robolectric.buildActivity(SearchTalksActivity.class,
                shadowOf(talks).getNextStartedActivity()).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.base_top_search_id_middle);

        // "a corner for tea" is 16 characters, over the limit of 10, so a toast appears instead of
        // a search.
        input.setText("a corner for tea");
        activity.findViewById(R.id.base_top_search_id_right).performClick();
        assertEquals(activity.getString(R.string.search_topic_title_length_tips), ShadowToast.getTextOfLatestToast());

        // A three-character keyword passes the length check; h1 must be listed below and h2 must
        // not.
        input.setText("TEA");
        activity.findViewById(R.id.base_top_search_id_right).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.search_topic_id_topic_list);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return position(list.getAdapter(), "h1") >= 0;
            }
        });
        assertEquals(-1, position(list.getAdapter(), "h2"));

        // A keyword matching no title shows the none tip rather than an empty list.
        input.setText("pottery");
        activity.findViewById(R.id.base_top_search_id_right).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.search_topic_id_none_tips).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * The row of the topic in a topic list, or -1.
     */
    static int position(ListAdapter adapter, String topicId) {
        // An item is read as MyTopic or HotTopic depending on which list backs the adapter; any
        // other type gives a null id, which topicId.equals never matches, so such rows are
        // skipped. topicId must not be null.
        for (int k = 0; k < adapter.getCount(); k++) {
            Object item = adapter.getItem(k);
            String id = item instanceof MyTopic ? ((MyTopic) item).getTopicId()
                    : item instanceof HotTopic ? ((HotTopic) item).getTopicId() : null;
            if (topicId.equals(id)) {
                return k;
            }
        }
        return -1;
    }
}
