package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: the topic tab shows the topics, a topic opens its magazine pages, and past the last page
 * the products of the magazine's keyword are listed, with the magazine's link at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class TopicActivityTest {

    @Test
    public void topicOpensMagazineThenItsProducts() throws Exception {
        final TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return topics.mAdapter.getCount() == 2;
            }
        });
        topics.findViewById(R.id.topic_item_id_image).performClick();
        Intent intent = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetailImageActivity.class.getName(), intent.getComponent().getClassName());

        final TopicDetailImageActivity magazine = Robolectric.buildActivity(TopicDetailImageActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return magazine.mAdapter.getCount() == 3;
            }
        });
        assertEquals("Boards that last.", magazine.mTextView.getText().toString());
        // released past the last picture
        magazine.goProductList();
        intent = shadowOf(magazine).getNextStartedActivity();
        assertEquals(TopicMoreActivity.class.getName(), intent.getComponent().getClassName());

        // "oak" finds the three products of the Oak workshop
        final TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class, intent).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mPage == 1;
            }
        });
        assertEquals(3, more.mProducts.size());

        // a short list ends with the magazine's link on: home, on the tab it names
        ((TextView) more.mFootView.findViewById(R.id.topic_more_id_go)).performClick();
        intent = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
    }

    /**
     * A magazine whose link names a category: past its products, the link opens that category.
     */
    @Test
    public void magazineLinkOpensItsCategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goTopicDetailImageActivity(from, "42");
        final TopicDetailImageActivity magazine = Robolectric.buildActivity(TopicDetailImageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return magazine.mAdapter.getCount() > 0;
            }
        });
        magazine.goProductList();
        final TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class,
                shadowOf(magazine).getNextStartedActivity()).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return more.mPage == 1;
            }
        });
        ((TextView) more.mFootView.findViewById(R.id.topic_more_id_go)).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(ProductList2SecondActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2L, intent.getLongExtra("id", 0));
        assertEquals("Home", intent.getStringExtra("catalog"));
    }
}
